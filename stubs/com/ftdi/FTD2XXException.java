/*
 * Part of the stand-in for the FTDI D2XX Java binding (see FTDevice): an error from the chip.
 */
package com.ftdi;

import java.io.IOException;

public class FTD2XXException extends IOException {

	public FTD2XXException(String message) {
		super(message);
	}
}
