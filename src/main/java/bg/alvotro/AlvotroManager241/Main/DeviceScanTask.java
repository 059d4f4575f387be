/*
 * Queued by the serial device after it redraws its settings: while the device is closed (status
 * 2 or 3) the port list is filled with the serial ports found now, keeping the chosen port
 * selected when it is still there.
 */
package bg.alvotro.AlvotroManager241.Main;

class DeviceScanTask implements Runnable {

	final _new_Serial_Device device;

	DeviceScanTask(_new_Serial_Device device) {
		this.device = device;
	}

	@Override
	public final void run() {
		if (device.devStatus == 2 || device.devStatus == 3) {
			String port = device.myFTDI_ID;
			device.ScanForDevices();
			StartPoint.mainWindow.SettCombo1.setSelectedItem(port);
		}
	}
}
