package bg.alvotro.AlvotroManager241.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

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
		assertEquals("Relay 8", device.relNames[7]);
	}

	@Test
	void optionsAreKeptInTheSettingsFileAndStartOnBootIsRefusedOnLinux() throws Exception {
		boolean tryToConnect = !StartPoint.settings.Options_TryToConn;
		App.dialogs.clear();
		App.onEdt(() -> {
			StartPoint.mainWindow.menuOptionsTryToConn.doClick();
			StartPoint.mainWindow.menuOptionsStartOnBoot.doClick();
		});
		StartPoint.settings.Options_TryToConn = !tryToConnect;
		StartPoint.fileManager.loadSettings();
		assertEquals(tryToConnect, StartPoint.settings.Options_TryToConn);
		assertTrue(App.dialogs.contains("Currently this operation is not supported by Linux."), App.dialogs.toString());
		assertTrue(!StartPoint.fileManager.isAutostartEnabled());
	}

	@Test
	void trayPopupOpensOnAPressThatIsThePopupTrigger() throws Exception {
		JPopupMenu popup = new JPopupMenu();
		popup.add("Exit");
		MouseEvent press = new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, 0, 0, 200, 300, 1, true, MouseEvent.BUTTON3);
		App.onEdt(() -> new PopupMouseAdapter(popup).mousePressed(press));
		assertTrue(popup.isVisible());
		App.onEdt(() -> popup.setVisible(false));
	}

	@Test
	void updateCheckReportsTheSiteVersion() {
		assertTrue(App.waitFor(() -> "1.1".equals(StartPoint.latestVersion), 15000));
		assertTrue(App.waitFor(() -> StartPoint.mainWindow.menuMain.getMenu(4).getText().contains("New device"), 2000));
	}

	@Test
	void databaseUpdateDownloadsFeedAndImages() throws Exception {
		DatabaseUpdater updater = new DatabaseUpdater(new MenuActionListener());
		updater.start();
		updater.join(20000);
		File folder = new File(App.home, "DRM_Devices");
		assertEquals("1.1", StartPoint.controller.readVersion(new File(folder, "Devices.xml").getPath(), 1));
		assertTrue(new File(folder, "ImagesForVer_1.1/serial8.jpg").isFile());
	}
}
