/*
 * Stand-in for the serial relay board. It answers on one end of a virtual serial port pair (made
 * with socat) as the board does: the frame 'x', two state bytes, "//" sets the sixteen relay bits
 * and is echoed back; "ask//" is answered with the two state bytes.
 * Start: java -cp target/AlvotroManager241-2.4.1.jar standin.SerialBoard /tmp/board-end
 */
package standin;

import java.io.ByteArrayOutputStream;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

public class SerialBoard extends Thread {

	private final SerialPort port;
	private final byte[] states = new byte[2];

	public SerialBoard(String portName) throws SerialPortException {
		port = new SerialPort(portName);
		port.openPort();
		port.setParams(9600, 8, 1, 0);
		setDaemon(true);
	}

	public synchronized int states() {
		return (states[0] & 0xFF) | (states[1] & 0xFF) << 8;
	}

	@Override
	public void run() {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		while (port.isOpened()) {
			try {
				received.write(port.readBytes(1, 200)[0]);
			} catch (SerialPortTimeoutException e) {
				received.reset();
				continue;
			} catch (SerialPortException e) {
				return;
			}
			byte[] b = received.toByteArray();
			try {
				if (b.length == 5 && b[0] == 'x' && b[3] == '/' && b[4] == '/') {
					synchronized (this) {
						states[0] = b[1];
						states[1] = b[2];
					}
					port.writeBytes(b);
					received.reset();
				} else if (new String(b).endsWith("ask//")) {
					synchronized (this) {
						port.writeBytes(states.clone());
					}
					received.reset();
				}
			} catch (SerialPortException e) {
				return;
			}
		}
	}

	public void close() throws SerialPortException {
		port.closePort();
	}

	public static void main(String[] args) throws Exception {
		SerialBoard board = new SerialBoard(args[0]);
		board.setDaemon(false);
		board.start();
	}
}
