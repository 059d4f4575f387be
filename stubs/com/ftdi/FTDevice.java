/*
 * Stand-in for the FTDI D2XX Java binding and the USB relay boards behind it, which are not
 * attached here. The chips present are named by the system property ftdi.devices as a comma
 * separated list of description:serial pairs, e.g.
 * "FT245R USB FIFO:FIFO0001,FT232R USB UART:VCP00001". Each chip keeps its relay bits across
 * opens. In asynchronous bit-bang mode a written byte sets the eight pins and read returns them.
 * Otherwise the chip talks like the serial relay board: the frame 'x', two state bytes, "//" sets
 * the two state bytes, and "ask//" queues them to be read back one byte per read.
 */
package com.ftdi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FTDevice {

	private static final Map<String, FTDevice> CHIPS = new LinkedHashMap<String, FTDevice>();

	private final String description;
	private final String serial;
	private final byte[] states = new byte[2];
	private final ArrayDeque<Integer> answer = new ArrayDeque<Integer>();
	private boolean opened;
	private boolean bitBang;

	private FTDevice(String description, String serial) {
		this.description = description;
		this.serial = serial;
	}

	private static synchronized List<FTDevice> attached() {
		List<FTDevice> list = new ArrayList<FTDevice>();
		for (String entry : System.getProperty("ftdi.devices", "").split(",")) {
			int colon = entry.lastIndexOf(':');
			if (colon > 0) {
				String serial = entry.substring(colon + 1).trim();
				if (!CHIPS.containsKey(serial)) {
					CHIPS.put(serial, new FTDevice(entry.substring(0, colon).trim(), serial));
				}
				list.add(CHIPS.get(serial));
			}
		}
		return list;
	}

	public static List<FTDevice> getDevicesBySerialNumber(String serial) throws FTD2XXException {
		List<FTDevice> found = new ArrayList<FTDevice>();
		for (FTDevice chip : attached()) {
			if (chip.serial.equals(serial)) {
				found.add(chip);
			}
		}
		return found;
	}

	public static List<FTDevice> getDevicesByDescription(String description) throws FTD2XXException {
		List<FTDevice> found = new ArrayList<FTDevice>();
		for (FTDevice chip : attached()) {
			if (chip.description.equals(description)) {
				found.add(chip);
			}
		}
		return found;
	}

	public String getDevSerialNumber() {
		return serial;
	}

	public synchronized void open() throws FTD2XXException {
		if (opened) {
			throw new FTD2XXException("device already open");
		}
		opened = true;
		bitBang = false;
		answer.clear();
	}

	public synchronized void close() throws FTD2XXException {
		checkOpen();
		opened = false;
	}

	public synchronized void setBaudRate(long baudRate) throws FTD2XXException {
		checkOpen();
	}

	public synchronized void setDataCharacteristics(WordLength wordLength, StopBits stopBits, Parity parity)
			throws FTD2XXException {
		checkOpen();
	}

	public synchronized void setBitMode(byte mask, BitModes mode) throws FTD2XXException {
		checkOpen();
		bitBang = mode == BitModes.BITMODE_ASYNC_BITBANG;
	}

	public synchronized void write(int value) throws FTD2XXException {
		write(new byte[] { (byte) value });
	}

	public synchronized void write(byte[] bytes) throws FTD2XXException {
		checkOpen();
		if (bitBang) {
			states[0] = bytes[bytes.length - 1];
		} else if (bytes.length == 5 && bytes[0] == 'x' && bytes[3] == '/' && bytes[4] == '/') {
			states[0] = bytes[1];
			states[1] = bytes[2];
		} else if ("ask//".equals(new String(bytes))) {
			answer.add(states[0] & 0xFF);
			answer.add(states[1] & 0xFF);
		}
	}

	public synchronized int read() throws FTD2XXException {
		checkOpen();
		if (bitBang) {
			return states[0] & 0xFF;
		}
		Integer next = answer.poll();
		if (next == null) {
			throw new FTD2XXException("read timed out");
		}
		return next;
	}

	private void checkOpen() throws FTD2XXException {
		if (!opened) {
			throw new FTD2XXException("device not opened");
		}
	}
}
