/*
 * Part of the stand-in for the FTDI D2XX Java binding (see FTDevice).
 */
package com.ftdi;

public enum Parity {
	PARITY_NONE
}
