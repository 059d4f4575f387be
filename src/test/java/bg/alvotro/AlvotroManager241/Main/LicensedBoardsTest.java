/*
 * Connects each network and chip board type against the licence server set up in App. Each
 * connection is expected to be refused, with a dialog naming the board's MAC or serial number.
 * MacAuthenticator and SnmpHelper are then checked directly against the same servers.
 */
package bg.alvotro.AlvotroManager241.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.HttpBoard;
import standin.SnmpBoard;

/**
 * The network and FTDI boards are read through their stand-ins up to the licence check, which the
 * licence stand-in always refuses.
 */
class LicensedBoardsTest {

	static SnmpBoard snmpBoard;
	static HttpBoard httpBoard;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		// These are fixed ports, unlike the free ports App picks. Port 16100 and community private
		// are also the values snmpHelperSetsAndGetsBoardValues uses.
		snmpBoard = new SnmpBoard(16100, "private", ".1.3.6.1.4.1.19865.1.1.0");
		httpBoard = new HttpBoard(18080, "admin");
	}

	@AfterAll
	static void stop() throws Exception {
		snmpBoard.stop();
		httpBoard.stop();
	}

	private static Device connectRefused(String type, String named) throws Exception {
		Device device = App.addDevice(type);
		App.onEdt(() -> StartPoint.mainWindow.refrRelayBoard.doClick());
		// Cleared so that only dialogs from this connection attempt are matched.
		App.dialogs.clear();
		App.pressConnect();
		assertTrue(App.waitFor(() -> device.devStatus == 2, 15000), type + " status " + device.devStatus);
		assertTrue(App.waitFor(() -> App.dialogs.stream().anyMatch(d -> d.contains(named)), 3000), App.dialogs.toString());
		// Stops the device's timer so it does not keep working after the test.
		device.MyTimer.cancel();
		return device;
	}

	@Test
	void snmpBoardMacIsReadAndRefused() throws Exception {
		// The SNMP board is expected to report the same MAC as the HTTP board.
		connectRefused("SNMPv1", HttpBoard.MAC);
	}

	@Test
	void httpBoardMacIsReadAndRefused() throws Exception {
		connectRefused("DAENETIP3", HttpBoard.MAC);
	}

	@Test
	void vcpBoardSerialIsRefused() throws Exception {
		// VCP00001 and FIFO0001 are the serial numbers App.start lists in ftdi.devices.
		connectRefused("VCP", "VCP00001");
	}

	@Test
	void fifoBoardSerialIsRefused() throws Exception {
		connectRefused("FIFO", "FIFO0001");
	}

	@Test
	void licenceCheckRefuses() {
		// 2 is the code for a board that is not in the database.
		assertEquals("2", new MacAuthenticator().checkLicense(HttpBoard.MAC));
	}

	@Test
	void snmpHelperSetsAndGetsBoardValues() {
		SnmpHelper helper = new SnmpHelper();
		assertEquals(1, helper.sendSetRequest("127.0.0.1", 16100, ".1.3.6.1.4.1.19865.2.1.0", (byte) 2, "5", "private"));
		assertEquals("5", helper.getSnmpValue("127.0.0.1", 16100, ".1.3.6.1.4.1.19865.2.1.0", "private"));
		// The wrong community gets no usable answer, so the result is null.
		assertEquals(null, helper.getSnmpValue("127.0.0.1", 16100, ".1.3.6.1.4.1.19865.2.1.0", "public"));
	}
}
