/*
 * Checks the week-mode state lookup on plain arrays. It also checks two serial device rules on a
 * device added through the running program.
 */
package bg.alvotro.AlvotroManager241.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RulesTest {

	private final StateLookup lookup = new StateLookup();

	@Test
	void weekStateIsTheLatestSwitchingTimeNotAfterNow() {
		// The entries are not sorted. At 11:00:00 the candidates are 08:00 ON and 10:00 OFF, so
		// the result is OFF (0). At 17:59:59, 12:00 ON is the latest time, even though 10:00 comes
		// after it in the array.
		String[][] day = { { "08:00:00", "ON" }, { "12:00:00", "ON" }, { "10:00:00", "OFF" }, { "18:00:00", "OFF" } };
		assertEquals(-1, lookup.lookupState(day, "07:59:59"));
		assertEquals(1, lookup.lookupState(day, "08:00:00"));
		assertEquals(0, lookup.lookupState(day, "11:00:00"));
		assertEquals(1, lookup.lookupState(day, "17:59:59"));
		assertEquals(0, lookup.lookupState(day, "23:00:00"));
	}

	@Test
	void weekStateSkipsUnsetTimesAndOffWinsATie() {
		assertEquals(1, lookup.lookupState(new String[][] { { "06:00:00", "ON" }, { null, "OFF" } }, "07:00:00"));
		// On equal times the later OFF entry replaces ON, because the time comparison uses >=.
		assertEquals(0, lookup.lookupState(new String[][] { { "06:00:00", "ON" }, { "06:00:00", "OFF" } }, "07:00:00"));
		assertEquals(-1, lookup.lookupState(new String[][] { { null, "ON" }, { null, "OFF" } }, "07:00:00"));
	}

	@Test
	void serialRelayBitSetsAndClearsEdgeBits() throws Exception {
		App.start();
		_new_Serial_Device device = (_new_Serial_Device) App.addDevice("Serial");
		// As the asserts show, the arguments are the current byte, the relay bit and the wanted
		// state. Bits 0 and 7 are the edges, and setting a bit that is already set keeps 0x81.
		assertEquals(0x01, device.setRelayBit(0x00, 0, 1));
		assertEquals(0x80, device.setRelayBit(0x00, 7, 1));
		assertEquals(0x7F, device.setRelayBit(0xFF, 7, 0));
		assertEquals(0xFE, device.setRelayBit(0xFF, 0, 0));
		assertEquals(0x81, device.setRelayBit(0x81, 7, 1));
	}

	@Test
	void serialReadOnAPortNeverOpenedLeavesTheBusyFlagFree() throws Exception {
		App.start();
		Device device = App.addDevice("Serial");
		try {
			device.GetAllRelays();
		} catch (NullPointerException expected) {
		}
		boolean held = StartPoint.busy;
		// Reset before asserting, so a failing check does not leave the shared flag set for later
		// tests.
		StartPoint.busy = false;
		assertFalse(held);
	}
}
