/*
 * Licence check of an FTDI relay board: the chip's serial number is looked up in the licence
 * database through MacAuthenticator, with the same answer codes.
 */
package bg.alvotro.AlvotroManager241.Main;

import com.ftdi.FTDevice;

class ftdisecurity {

	private final FTDevice device;

	ftdisecurity(FTDevice device) {
		this.device = device;
	}

	final String CanWeUseIt() {
		return new MacAuthenticator().checkLicense(device.getDevSerialNumber());
	}
}
