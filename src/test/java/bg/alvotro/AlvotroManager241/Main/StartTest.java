/*
 * Checks the running program's start, device creation, options, file handling and update checks
 * through its window and its managers. The device database and version come from the site folder
 * App serves, which gives five board types and version 1.1 against the program's own 1.0. Dialog
 * texts are read from App.dialogs, which each test that asserts on them clears first.
 */
package bg.alvotro.AlvotroManager241.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	void startShowsMainWindowWithBoardTypes() {
		assertTrue(StartPoint.mainWindow.MainWindow.isShowing());
		assertEquals(5, StartPoint.mainWindow.ListRelayBoards.getItemCount());
		assertEquals("1.0", StartPoint.currentVersion);
	}

	@Test
	void addedDeviceTakesRelayCountAndNameFromItsType() throws Exception {
		Device device = App.addDevice("Serial");
		assertEquals(8, device.relNumber);
		assertEquals("Serial relay board, 8 relays", device.devName);
		// Default relay names count from 1, so index 7 is Relay 8.
		assertEquals("Relay 8", device.relNames[7]);
	}

	@Test
	void calendarSetAndDeleteWithNoSelectedEventAskForOne() throws Exception {
		Device device = App.addDevice("Serial");
		App.dialogs.clear();
		App.onEdt(() -> {
			// Relay 0 is put in mode 3 with a date and time filled in. Button 0 adds the entry,
			// and buttons 1 and 2 then run with nothing selected.
			StartPoint.mainWindow.comboContrMode[0].setSelectedIndex(3);
			StartPoint.mainWindow.jsSelRelOT.setValue(1);
			StartPoint.mainWindow.OT_Date.setText("25.12.2030");
			StartPoint.mainWindow.OT_Time.setText("12:00:00");
			StartPoint.mainWindow.btnSysCal[0].doClick();
			StartPoint.mainWindow.calList.clearSelection();
			StartPoint.mainWindow.btnSysCal[1].doClick();
			StartPoint.mainWindow.btnSysCal[2].doClick();
		});
		// Two dialogs are expected, and the second must be the no-selection message. The list must
		// still hold the one added entry.
		assertTrue(App.waitFor(() -> App.dialogs.size() == 2, 3000), App.dialogs.toString());
		assertEquals("There is not selected event in the calendar list.", App.dialogs.get(1));
		assertEquals(1, device.CalendarStruct.CalendarSchedule.get(0).OneRelayArray.size());
		assertEquals(1, StartPoint.mainWindow.calModel.getSize());
		App.onEdt(() -> StartPoint.mainWindow.comboContrMode[0].setSelectedIndex(0));
	}

	@Test
	void networkBoardPortFieldFollowsDeletionsAndKeepsTheLastNumber() throws Exception {
		Device device = App.addDevice("SNMPv1");
		App.onEdt(() -> {
			StartPoint.mainWindow.SettText4.setText("16100");
			try {
				// Removing offset 4 of 16100 leaves 1610, and the device's port must follow it.
				StartPoint.mainWindow.SettText4.getDocument().remove(4, 1);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("1610", device.Port);
		// Non-numeric text leaves the last number in place.
		App.onEdt(() -> StartPoint.mainWindow.SettText4.setText("1610x"));
		assertEquals("1610", device.Port);
	}

	@Test
	void optionsAreKeptInTheSettingsFileAndStartOnBootIsRefusedOnLinux() throws Exception {
		boolean tryToConnect = !StartPoint.settings.Options_TryToConn;
		App.dialogs.clear();
		App.onEdt(() -> {
			StartPoint.mainWindow.menuOptionsTryToConn.doClick();
			StartPoint.mainWindow.menuOptionsStartOnBoot.doClick();
		});
		// The field is flipped back in memory only, so loadSettings must restore the clicked value
		// from the file.
		StartPoint.settings.Options_TryToConn = !tryToConnect;
		StartPoint.fileManager.loadSettings();
		assertEquals(tryToConnect, StartPoint.settings.Options_TryToConn);
		// Start on boot is refused with a message and leaves autostart off.
		assertTrue(App.dialogs.contains("Currently this operation is not supported by Linux."), App.dialogs.toString());
		assertTrue(!StartPoint.fileManager.isAutostartEnabled());
	}

	@Test
	void trayPopupOpensOnAPressThatIsThePopupTriggerAboveThePointerOnTheScreen() throws Exception {
		JPopupMenu popup = new JPopupMenu();
		popup.add("Exit");
		// A press at screen point (300, 400), flagged as the popup trigger.
		MouseEvent press = new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, 0, 0, 20, 30, 300, 400, 1, true, MouseEvent.BUTTON3);
		App.onEdt(() -> new PopupMouseAdapter(popup).mousePressed(press));
		assertTrue(popup.isVisible());
		Point at = popup.getLocationOnScreen();
		App.onEdt(() -> popup.setVisible(false));
		// The popup keeps the pointer's x and sits 110 pixels above its y.
		assertEquals(new Point(300, 290), at);
	}

	@Test
	void loadingIndicatorPaintDoesNotHoldTheEventThread() throws Exception {
		LoadingIndicatorPanel panel = new LoadingIndicatorPanel();
		BufferedImage image = new BufferedImage(400, 50, BufferedImage.TYPE_INT_RGB);
		long[] took = new long[1];
		App.onEdt(() -> {
			long start = System.nanoTime();
			panel.paint(image.getGraphics());
			took[0] = System.nanoTime() - start;
		});
		// A single paint into a 400 by 50 image must take less than 200 ms.
		assertTrue(took[0] < 200_000_000L, took[0] + " ns");
	}

	@Test
	void saveAsksForAFileOnlyWhileUntitledAndKeepsTheFileItSavedTo() throws Exception {
		// A new String object holding the untitled name, so only a comparison by content treats
		// the window as untitled.
		App.onEdt(() -> StartPoint.mainWindow.MainWindow.setTitle(new String("Acme Relay Manager")));
		// invokeLater is used because the chooser is modal and would block invokeAndWait.
		SwingUtilities.invokeLater(() -> StartPoint.mainWindow.menuSave.doClick());
		boolean asked = App.waitFor(() -> StartPoint.mainWindow._fileChooser.isShowing(), 5000);
		App.onEdt(() -> StartPoint.mainWindow._fileChooser.cancelSelection());
		assertTrue(asked);

		File saved = new File(App.home, "kept.drm");
		// With a file name and a matching title, save must write to that file without the chooser
		// and ignore the chooser's other.drm.
		StartPoint.settings.FileName = saved.getPath();
		App.dialogs.clear();
		App.onEdt(() -> {
			StartPoint.mainWindow.MainWindow.setTitle(saved.getPath() + " - Acme Relay Manager");
			StartPoint.mainWindow._fileChooser.setSelectedFile(new File(App.home, "other.drm"));
		});
		SwingUtilities.invokeLater(() -> StartPoint.mainWindow.menuSave.doClick());
		assertTrue(App.waitFor(() -> App.dialogs.contains("File is saved successfully."), 5000), App.dialogs.toString());
		assertTrue(saved.isFile());
		assertEquals(saved.getPath(), StartPoint.settings.FileName);
	}

	@Test
	void projectFileHoldingAnotherJdkClassIsRefused() throws Exception {
		File file = new File(App.home, "foreign.drm");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// A JDK object written on its own must be rejected with InvalidClassException.
			out.writeObject(new HashMap<String, String>());
		}
		assertThrows(InvalidClassException.class, () -> StartPoint.fileManager.loadProject(file.getPath()));
	}

	@Test
	void versionCheckComparesVersionPartsAsNumbers() throws Exception {
		// Waits for the startup check so its result cannot overwrite the label set below.
		assertTrue(App.waitFor(() -> StartPoint.latestVersion != null, 15000));
		File feed = new File(App.home, "feed.xml");
		// Read as text, 1.10 sorts before 1.9; read as numbers, 10 is above 9, so the update must
		// be offered.
		Files.write(feed.toPath(), "<devices><version><ver>1.10</ver></version></devices>".getBytes());
		File local = new File(App.home, "DRM_Devices/Devices.xml");
		// The local database is kept and restored in finally, so the other tests still see the
		// real one.
		byte[] kept = local.isFile() ? Files.readAllBytes(local.toPath()) : null;
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), "<devices><version><ver>1.9</ver></version></devices>".getBytes());
		String siteFeed = StartPoint.feedUrl;
		StartPoint.feedUrl = feed.toURI().toString();
		try {
			App.onEdt(() -> StartPoint.mainWindow.btnCheckForNewVer.doClick());
			assertEquals("Current ver. is 1.9, new ver. is 1.10, you can update!", StartPoint.mainWindow.updateLabel1.getText());
		} finally {
			StartPoint.feedUrl = siteFeed;
			if (kept != null) {
				Files.write(local.toPath(), kept);
			} else {
				local.delete();
			}
		}
	}

	@Test
	void updateCheckReportsTheSiteVersion() {
		assertTrue(App.waitFor(() -> "1.1".equals(StartPoint.latestVersion), 15000));
		// Menu 4 must show the new-device notice once the site version is known.
		assertTrue(App.waitFor(() -> StartPoint.mainWindow.menuMain.getMenu(4).getText().contains("New device"), 2000));
	}

	@Test
	void databaseUpdateDownloadsFeedAndImages() throws Exception {
		// run() goes on its own thread and is joined for up to 20 seconds. The feed and one image
		// must then be in the DRM_Devices folder under the temporary home.
		DatabaseUpdater updater = new DatabaseUpdater(new MenuActionListener());
		updater.start();
		updater.join(20000);
		File folder = new File(App.home, "DRM_Devices");
		assertEquals("1.1", StartPoint.controller.readVersion(new File(folder, "Devices.xml").getPath(), 1));
		assertTrue(new File(folder, "ImagesForVer_1.1/serial8.jpg").isFile());
	}
}
