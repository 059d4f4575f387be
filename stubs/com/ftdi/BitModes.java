/*
 * Part of the stand-in for the FTDI D2XX Java binding (see FTDevice).
 */
package com.ftdi;

public enum BitModes {
	BITMODE_ASYNC_BITBANG
}
