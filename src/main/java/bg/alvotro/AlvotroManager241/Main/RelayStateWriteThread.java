/*
 * Builds a five-byte relay command from the device's relay states, writes it to the open serial
 * port and waits up to 2000 ms for a five-byte reply. On success the status panel gets code 4. On
 * a port error or timeout it gets code 1 and the port is closed. finished is set at the end in
 * every outcome.
 */
package bg.alvotro.AlvotroManager241.Main;

import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

class RelayStateWriteThread extends Thread {
    final _new_Serial_Device device;
    int[] relayStates;
    boolean finished = false;

    RelayStateWriteThread(final _new_Serial_Device device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        byte[] command = new byte[5];
        // Bytes 1 and 2 start at zero and receive the relay bits, eight relays per byte; the other
        // three bytes are constants.
        command[0] = (byte) 0x78;
        command[1] = (byte) 0x00;
        command[2] = (byte) 0x00;
        command[3] = (byte) 0x2F;
        command[4] = (byte) 0x2F;

        for (int i = 0; i < device.obj.setMapRelay.size(); i++) {
            int state = device.relStates[i];
            String formula = device.obj.setMapRelay.get(i);
            // The text after the first dot in the pin formula is parsed as the bit number, so
            // "A.5" gives bit 5.
            String fpin = formula.substring(formula.indexOf(".") + 1, formula.length());

            // a '1' marks an inverted relay output
            if (device.obj.writeLogic.charAt(i) == '1') {
                state = (state == 0) ? 1 : 0;
            }

            // Relay i goes into byte 1 + i / 8, so relays 0 to 7 set bits in byte 1 and relays 8
            // to 15 set bits in byte 2.
            command[1 + (i / 8)] = (byte) device.setRelayBit(command[1 + (i / 8)], Integer.parseInt(fpin), state);
        }
        try {
            device.serialboard.writeBytes(command);
            device.serialboard.readBytes(5, 2000);
            device.UpdateConStatPanel(4);
            device.ChangeSettingsPanel();
        } catch (NumberFormatException e) {
        } catch (SerialPortException e1) {
            device.UpdateConStatPanel(1);
            device.ChangeSettingsPanel();
            try {
                device.serialboard.closePort();
            } catch (SerialPortException e2) {
            }
        } catch (SerialPortTimeoutException e1) {
            device.UpdateConStatPanel(1);
            device.ChangeSettingsPanel();
            try {
                device.serialboard.closePort();
            } catch (SerialPortException e2) {
            }
        }
        finished = true;
    }
}
