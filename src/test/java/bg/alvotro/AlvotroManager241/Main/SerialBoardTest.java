/*
 * Links the program to a board program over two connected pseudo-terminals made by socat. One
 * serial device is then driven through its buttons, spinners and mode fields while the board's
 * relay byte is watched; relay n is bit 1 << n. All tests share that device and its connection, so
 * most of them put the mode or value they changed back to 0 before they end. Most results come
 * from the device's own timer loop, so they are polled with App.waitFor and not checked at once.
 */
package bg.alvotro.AlvotroManager241.Main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import bg.alvotro.AlvotroManager241.Main.Calendar.OneRelaySchedule;
import bg.alvotro.AlvotroManager241.Main.Calendar.OneRelayState;

import standin.SerialBoard;

/** The serial board through a socat port pair, switched by the program's own buttons and loop. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SerialBoardTest {

	static Process socat;
	static SerialBoard board;
	static _new_Serial_Device device;

	@BeforeAll
	static void connect() throws Exception {
		App.start();
		File boardEnd = new File(App.home, "board");
		// The program side appears as /dev/ttyS93 and the board side as a link in the temporary
		// home. socat must be installed and able to create the /dev link.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyS93", "pty,raw,echo=0,link=" + boardEnd).start();
		// The links appear only after socat has started, so both are polled.
		assertTrue(App.waitFor(() -> boardEnd.exists() && new File("/dev/ttyS93").exists(), 5000));
		board = new SerialBoard(boardEnd.getPath());
		board.start();
		device = (_new_Serial_Device) App.addDevice("Serial");
		// The port list may still hold an earlier scan; the new port is chosen once the scan lists it.
		assertTrue(App.waitFor(SerialBoardTest::portListed, 3000));
		App.onEdt(() -> StartPoint.mainWindow.SettCombo1.setSelectedItem("/dev/ttyS93"));
		App.pressConnect();
		// Status 0 or 4 is accepted as the end of connecting.
		assertTrue(App.waitFor(() -> device.devStatus == 0 || device.devStatus == 4, 5000));
		// The chosen port name is stored as the device id.
		assertEquals("/dev/ttyS93", device.myFTDI_ID);
	}

	private static String[] deviceNames() {
		return StartPoint.mainWindow.MainDeviceList.stream().map(d -> d.devName).toArray(String[]::new);
	}

	private static boolean portListed() {
		return ((DefaultComboBoxModel<?>) StartPoint.mainWindow.SettCombo1.getModel()).getIndexOf("/dev/ttyS93") >= 0;
	}

	/** Enables today's week schedule of the relay, on from midnight and off only at 23:59:59. */
	private static void scheduleOnAllDayToday(int relay) {
		// DAY_OF_WEEK is 1 for Sunday, so Sunday is index 0 and Saturday is 6.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		device.WeekStruct.On[today][relay] = "00:00:00";
		device.WeekStruct.Off[today][relay] = "23:59:59";
		device.WeekStruct.On2[today][relay] = "23:59:59";
		device.WeekStruct.Off2[today][relay] = "23:59:59";
		device.WeekStruct.Enable[today][relay] = true;
	}

	@AfterAll
	static void close() throws Exception {
		// Shuts down in the reverse of the setup order: the timer first, then the port, then the
		// board and socat.
		device.MyTimer.cancel();
		device.Disconnect();
		board.close();
		socat.destroy();
	}

	@Test
	void scanListsTheVirtualPort() throws Exception {
		App.onEdt(device::ScanForDevices);
		// Read before the settings panel is redrawn but asserted after it, so the panel is
		// restored even when the port is missing.
		boolean found = portListed();
		App.onEdt(device::ChangeSettingsPanel);
		assertTrue(found);
	}

	@Test
	void relayButtonsSwitchTheBoardAndStateReadsBack() throws Exception {
		App.onEdt(() -> StartPoint.mainWindow.RelayOn[3].doClick());
		// Relay 3 is bit 0x08. GetAllRelays then reads the state back from the board.
		assertTrue(App.waitFor(() -> (board.states() & 0x08) != 0, 3000));
		assertEquals(1, device.GetAllRelays()[3]);
		App.onEdt(() -> StartPoint.mainWindow.RelayOff[3].doClick());
		assertTrue(App.waitFor(() -> (board.states() & 0x08) == 0, 3000));
		assertEquals(0, device.GetAllRelays()[3]);
	}

	@Test
	void singleShotSwitchesOffOnceAfterItsTime() throws Exception {
		// A jsSingleShoot of 2 on relay 2 (0x04) must make the bit clear again within the 5-second
		// wait. After that, SingleShootCounter_Temp is expected to be -1.
		App.onEdt(() -> StartPoint.mainWindow.jsSingleShoot[2].setValue(2));
		App.onEdt(() -> StartPoint.mainWindow.RelayOn[2].doClick());
		assertTrue(App.waitFor(() -> (board.states() & 0x04) != 0, 3000));
		assertTrue(App.waitFor(() -> (board.states() & 0x04) == 0, 5000));
		assertEquals(-1, device.SingleShootCounter_Temp[2]);
		App.onEdt(() -> StartPoint.mainWindow.jsSingleShoot[2].setValue(0));
	}

	@Test
	void weekScheduleDueNowSwitchesRelayOn() {
		scheduleOnAllDayToday(5);
		// relMode 2 together with toSetWeekDay lets the loop apply today's week schedule to relay
		// 5 (0x20).
		device.toSetWeekDay[5] = true;
		device.ControlStruct.relMode[5] = 2;
		assertTrue(App.waitFor(() -> (board.states() & 0x20) != 0, 3000));
		device.ControlStruct.relMode[5] = 0;
	}

	@Test
	void weekScheduleOfEveryRelayIsAppliedWhenTheLinkComesBack() {
		for (int relay = 0; relay < 2; relay++) {
			scheduleOnAllDayToday(relay);
			// The case under test is toSetWeekDay false plus a dropped link, with temRecTout -1
			// and status 1. Once the loop sees it, relays 0 and 1 (0x03) must both be switched on.
			device.toSetWeekDay[relay] = false;
			device.ControlStruct.relMode[relay] = 2;
		}
		device.Disconnect();
		device.temRecTout = -1;
		device.devStatus = 1;
		assertTrue(App.waitFor(() -> (board.states() & 0x03) == 0x03, 5000));
		device.ControlStruct.relMode[0] = 0;
		device.ControlStruct.relMode[1] = 0;
	}

	@Test
	void calendarEntryAtItsDateAndTimeSwitchesRelayOnOnce() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, 2);
		// Date and time come from the same Calendar, two seconds ahead, so they agree even across
		// midnight.
		OneRelayState entry = new OneRelayState(0, new SimpleDateFormat("dd.MM.yyyy").format(at.getTime()),
				new SimpleDateFormat("HH:mm:ss").format(at.getTime()), 0, false);
		((OneRelaySchedule) device.CalendarStruct.CalendarSchedule.get(4)).OneRelayArray.add(entry);
		device.ControlStruct.relMode[4] = 3;
		assertTrue(App.waitFor(() -> (board.states() & 0x10) != 0, 5000));
		assertTrue(entry.stExecuted);
		device.ControlStruct.relMode[4] = 0;
	}

	@Test
	void pulseModeSwitchesOnAndOffForItsCount() throws Exception {
		App.onEdt(() -> {
			// Relay 6 (bit 0x40) uses mode index 4 with 2 pulses, started by its MultiAct box.
			StartPoint.mainWindow.comboContrMode[6].setSelectedIndex(4);
			StartPoint.mainWindow.jsNPulses[6].setValue(2);
			StartPoint.mainWindow.cbMultiAct[6].doClick();
		});
		assertTrue(App.waitFor(() -> (board.states() & 0x40) != 0, 4000));
		assertTrue(App.waitFor(() -> (board.states() & 0x40) == 0, 4000));
		// After the count, the loop must clear enable and untick the box.
		assertTrue(App.waitFor(() -> !device.PulsStruct.enable[6], 8000));
		assertTrue(!StartPoint.mainWindow.cbMultiAct[6].isSelected());
		App.onEdt(() -> StartPoint.mainWindow.comboContrMode[6].setSelectedIndex(0));
	}

	@Test
	void sequentialProgramPlaysItsStepsInOrderAndStopsAtTheEnd() throws Exception {
		App.onEdt(() -> {
			// Relay 7 (0x80) uses mode 1 with a step delay of 3. The clicks that follow must build
			// a program of at least two steps.
			StartPoint.mainWindow.comboContrMode[7].setSelectedIndex(1);
			StartPoint.mainWindow.jsStateDelay.setValue(3);
			StartPoint.mainWindow.btnLater[7].doClick();
			StartPoint.mainWindow.btnSysLater[3].doClick();
			StartPoint.mainWindow.btnLater[7].doClick();
			StartPoint.mainWindow.btnSysLater[3].doClick();
			StartPoint.mainWindow.btnSysLater[1].doClick();
			StartPoint.mainWindow.btnSysLater[0].doClick();
		});
		// charAt(7) is read as relay 7's state in a step. The two steps must differ so that each
		// wait sees a change.
		boolean first = device.SequentialStruct.Program.get(0).toString().charAt(7) == '1';
		assertTrue(first != (device.SequentialStruct.Program.get(1).toString().charAt(7) == '1'));
		// Relay 7 must first show the opposite of step 0, then step 0's value again with Playstate
		// 1.
		assertTrue(App.waitFor(() -> ((board.states() & 0x80) != 0) == !first, 4000));
		assertTrue(App.waitFor(() -> ((board.states() & 0x80) != 0) == first && device.SequentialStruct.Playstate == 1, 4000));
		App.onEdt(() -> StartPoint.mainWindow.comboContrMode[7].setSelectedIndex(0));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void projectSavedAndOpenedAgainKeepsDevicesNamesAndSchedules() throws Exception {
		// Marks values on the serial device, which must be the last device in the list after
		// loading.
		device.relNames[1] = "Pump";
		device.WeekStruct.On[2][1] = "07:30:00";
		File file = new File(App.home, "project.drm");
		StartPoint.fileManager.saveProject(file.getPath());
		String[] names = deviceNames();
		int count = names.length;
		int[] read = new int[1];
		App.onEdt(() -> {
			try {
				// loadProject returns the number of devices read. It runs on the event thread, and
				// its checked exception is rethrown as unchecked.
				read[0] = StartPoint.fileManager.loadProject(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(count, read[0]);
		assertArrayEquals(names, deviceNames());
		Device last = StartPoint.mainWindow.MainDeviceList.get(count - 1);
		assertEquals("Pump", last.relNames[1]);
		assertEquals("07:30:00", last.WeekStruct.On[2][1]);
	}
}
