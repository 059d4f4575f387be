/*
 * Creates a SerialPort for the device's port name, opens it, and sets the baud rate found in
 * UiConstants.baudRates at the device's index, with 8 data bits, 1 stop bit and no parity.
 * openResult becomes 0 on success or 1 after any SerialPortException, and finished is set last in
 * both paths.
 */
package bg.alvotro.AlvotroManager241.Main;

import constants.UiConstants;

import jssc.SerialPort;
import jssc.SerialPortException;

class SerialPortOpenRetryThread extends Thread {
    final _new_Serial_Device device;
    int openResult;
    boolean finished = false;
    int status = -1;

    SerialPortOpenRetryThread(final _new_Serial_Device device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            device.serialboard = new SerialPort(device.myFTDI_ID);
            device.serialboard.openPort();
            device.serialboard.setParams(Integer.parseInt(UiConstants.baudRates[device.myBAUD_RATE]), SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        } catch (SerialPortException e1) {
            try {
                device.serialboard.closePort();
            } catch (SerialPortException ignored) {
            }
            openResult = 1;
            finished = true;
            return;
        }
        openResult = 0;
        finished = true;
    }
}
