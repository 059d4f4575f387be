/*
 * Drives a relay board over a serial port through jssc, with the DeviceInfo supplying the relay
 * count, the baud-rate index and the bit mapping. Opening, reopening and writing run on helper
 * threads that the calling method polls every millisecond until they set finished, so each call
 * still blocks its caller. Reading sends a query and decodes two reply bytes while holding the
 * shared StartPoint.busy flag. ChangeSettingsPanel switches the shared settings widgets to a port
 * combo and a baud-rate combo.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.EventQueue;
import java.util.Timer;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;
import jssc.SerialPortTimeoutException;

public class _new_Serial_Device extends Device {
	
	public SerialPort serialboard;
	public DeviceInfo obj;
	
	/**
	 * Unlike the SNMP device there is no address or port text: count supplies the index into the
	 * baud-rate combo.
	 */
	public _new_Serial_Device(DeviceInfo info) {
		obj = new DeviceInfo();
		this.obj = info;
		relNumber = Integer.parseInt(this.obj.numberRelays);
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		tempStates = new int[relNumber][5];
		BuyItLink = this.obj.buyLink;
		imgName = this.obj.imageName;
		devType = this.obj.index;
		devInfo = this.obj.description;
		devName = this.obj.deviceName;
		myBAUD_RATE = this.obj.baudRate;
		for (int i = 0; i < relNumber; i++)
			relNames[i] = "Relay " + (i + 1);
		toSetWeekDay = new boolean[relNumber];
		for (int i = 0; i < relNumber; i++)
			toSetWeekDay[i] = true;
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}

	@Override
	public final int Connect() {
		
		// The loop waits for the thread's finished flag before reading its status and openResult
		// fields.
		SerialPortOpenThread _t = new SerialPortOpenThread(this);
		_t.start();
		while(_t.finished == false) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {}
		}
		
		// Any status other than -1 shows the compatibility warning naming myFTDI_ID, and the
		// returned value is still openResult.
		if (_t.status != -1) {
			StartPoint.controller.showDialog("The device with serial ID:"+myFTDI_ID+" is not compatible with this DRM software because it is not found in ACME database.\n" + 
					"To solve this issue, you have to either contact with us at support@device-vendor.example either with the seller of this device!",
					"Warning!", 0);
		}
		
		return _t.openResult;
	}

	@Override
	public final int Reconnect() {
		
		// Same pattern as Connect, using the retry thread's finished, status and openResult.
		SerialPortOpenRetryThread retry = new SerialPortOpenRetryThread(this);
		retry.start();
		while(retry.finished == false) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {}
		}
		
		if (retry.status != -1) {
			StartPoint.controller.showDialog("The device with serial ID:"+myFTDI_ID+" is not compatible with this DRM software because it is not found in ACME database.\n" + 
					"To solve this issue, you have to either contact with us at support@device-vendor.example either with the seller of this device!",
					"Warning!", 0);
		}
		return retry.openResult;
	}
	
	@Override
	public final int Disconnect() {
		// The selected combo index is saved before closing. The NullPointerException catch covers
		// a serialboard that was never set. In every case the method returns 2, and devStatus is
		// left unchanged here.
		SelectedDevice = StartPoint.mainWindow.SettCombo1.getSelectedIndex();
		try {
			serialboard.closePort();
		} catch (SerialPortException e) {

		} catch (NullPointerException e1) {
			
		}
        return 2;
	}

	@Override
	public final void GetDeviceSettings() {
	
	}

	@Override
	public final void SetDeviceSettings() {
		
	}

	@Override
	public final int Refresh() {
		return 0;
	}

	@Override
	public final void ChangeSettingsPanel() {
		if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0) {
			if (equals(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()))) {
				
				StartPoint.mainWindow.SettLab1.setBounds(5, 30, 90, 20);
				StartPoint.mainWindow.SettLab1.setText("VCP Device");
				StartPoint.mainWindow.SettLab1.setVisible(true);
				StartPoint.mainWindow.SettLab2.setBounds(5, 55, 90, 20);
				StartPoint.mainWindow.SettLab2.setText("Baud rate");
				StartPoint.mainWindow.SettLab2.setVisible(true);
				StartPoint.mainWindow.SettCombo1.setBounds(95, 30, 290, 20);
				StartPoint.mainWindow.SettCombo2.setBounds(95, 55, 290, 20);
				// myBAUD_RATE is a combo index, not the rate itself.
				StartPoint.mainWindow.SettCombo2.setSelectedIndex(myBAUD_RATE);
				StartPoint.mainWindow.SettCombo1.setVisible(true);
				StartPoint.mainWindow.SettCombo2.setVisible(true);
				
				StartPoint.mainWindow.SettText1.setVisible(false);
				StartPoint.mainWindow.SettText2.setVisible(false);
				
				StartPoint.mainWindow.SettText4.setVisible(false);
				
				// In states 0, 1 and 4 the port combo is cut down to the single port in use and
				// locked. In states 2 and 3 it keeps its items and is unlocked.
				switch (devStatus) {
				case 0:
					
					StartPoint.mainWindow.SettCombo1.removeAllItems();
					StartPoint.mainWindow.SettCombo1.addItem(myFTDI_ID);
					StartPoint.mainWindow.SettCombo1.setEnabled(false);
					StartPoint.mainWindow.SettCombo2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					break;
				case 1:
					
					StartPoint.mainWindow.SettCombo1.removeAllItems();
					StartPoint.mainWindow.SettCombo1.addItem(myFTDI_ID);
					StartPoint.mainWindow.SettCombo1.setEnabled(false);
					StartPoint.mainWindow.SettCombo2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					break;
				case 2:
					StartPoint.mainWindow.SettCombo1.setEnabled(true);
					StartPoint.mainWindow.SettCombo2.setEnabled(true);
					StartPoint.mainWindow.conRelayBoard.setText("Open");
					break;
				case 3:
					StartPoint.mainWindow.SettCombo1.setEnabled(true);
					StartPoint.mainWindow.SettCombo2.setEnabled(true);
					StartPoint.mainWindow.conRelayBoard.setText("Open");
					break;
				case 4:
					
					StartPoint.mainWindow.SettCombo1.removeAllItems();
					StartPoint.mainWindow.SettCombo1.addItem(myFTDI_ID);
					StartPoint.mainWindow.SettCombo1.setEnabled(false);
					StartPoint.mainWindow.SettCombo2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					break;
				}
				
				// DeviceScanTask is queued on the AWT event queue and runs after this method has
				// returned.
				EventQueue.invokeLater(new DeviceScanTask(this));
			}
		}
	}

	@Override
	public final int[] GetAllRelays() {
		String temp = "ask//";
		
		int[] intRelArray = new int[relNumber];
		
		// Wait until no other serial exchange is running, then take the flag
		while (!StartPoint.claimBusy()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
		try {
			serialboard.writeBytes(temp.getBytes());
			byte[] b = new byte[2];
			// Waits up to 2000 ms for two bytes. On a timeout or port error the link is reported
			// lost, the port is closed and the states the program holds come back; on a bad entry
			// the states decoded so far, with zeros for the rest, come back without a status
			// update.
			b = serialboard.readBytes(2, 2000);
			
			for (int i = 0; i < obj.setMapRelay.size(); i++) {
				String get = obj.setMapRelay.get(i);
				int a = get.indexOf(".");
				get = get.substring(a + 1, get.length());
				// Relay i reads byte i/8 at the bit named after the dot in its setMapRelay entry. For
				// example, relay 9 with "x.1" tests bit 1 of the second byte.
				intRelArray[i] = getRelayBit(b[i / 8], Integer.parseInt(get));
				
				if (obj.readLogic.charAt(i) == '1') {// Invert output
					if (intRelArray[i] == 1)
						intRelArray[i] = 0;
					else
						intRelArray[i] = 1;
				}
			}
			UpdateConStatPanel(4);
			ChangeSettingsPanel();
		} catch (NumberFormatException e) {
		} catch (SerialPortException | SerialPortTimeoutException e) {
			intRelArray = relStates;
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			try {
				serialboard.closePort();
			} catch (SerialPortException e2) {
			}
		} finally {
			// The flag is cleared whatever the exchange threw, so a failed exchange does not
			// leave other callers waiting.
			StartPoint.busy = false;
		}
		
		return intRelArray;
	}
	
	private int getRelayBit(int value, int i) {
		if ((value & (1L << i)) != 0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	@Override
	public final int SettText1_Event() {
		return 0;
	}

	@Override
	public final void SetAllRelays(int[] r) {
		RelayStateWriteThread t = new RelayStateWriteThread(this);
		// The states are assigned before start() so that the thread has them when it runs.
		t.relayStates = r;
		t.start();
		while(t.finished == false) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Same bit arithmetic as the SNMP device: setRelayBit(4, 0, 1) gives 5 and setRelayBit(5, 2,
	 * 0) gives 1.
	 */
	final int setRelayBit(int value, int relNum, int bitState)
	{
		if (bitState == 1) {
			value |= (1 << relNum);
		} else {
			value &= ~(1 << relNum);
		}
		return value;
	}

	@Override
	public final void SettText4_Event() {

	}

	@Override
	public final void ScanForDevices() {
		// The combo is cleared first, so it lists only the port names jssc reports now.
		StartPoint.mainWindow.SettCombo1.removeAllItems();
		String[] portNames = SerialPortList.getPortNames();
		for (int i = 0; i < portNames.length; i++) {
			StartPoint.mainWindow.SettCombo1.addItem(portNames[i]);
		}
	}

	@Override
	public final void SettCombo1_Event() {
		myFTDI_ID = StartPoint.mainWindow.SettCombo1.getSelectedItem().toString();
	}

	@Override
	public final void SettCombo2_Event() {
		myBAUD_RATE = StartPoint.mainWindow.SettCombo2.getSelectedIndex();
	}

	@Override
	public final void PaintSettingsPanel() {
		
	}
	
}
