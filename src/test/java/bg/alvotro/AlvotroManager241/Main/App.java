/*
 * Starts the program one time per test run inside a temporary home folder. The update site, the
 * image folder and the licence check are served on free ports, and two chips are named in
 * ftdi.devices. Every test class calls start first, and the synchronized flag makes later calls
 * return at once. A daemon thread records and closes every option dialog, so modal messages never
 * stop a test and tests can assert on their text. The helpers drive the Swing window through its
 * event thread and poll for results that other threads produce.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import standin.WebServer;

/** Starts the program once for all tests, with its servers pointed at stand-ins on this machine. */
final class App {

	static File home;
	/**
	 * The dialog closer thread writes this list and tests read it, so it must allow reading and
	 * writing from different threads.
	 */
	static final List<String> dialogs = new CopyOnWriteArrayList<String>();
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		home = Files.createTempDirectory("drm-home").toFile();
		// The DRM_Devices folder and other files the program keeps under user.home go into this
		// temporary folder.
		System.setProperty("user.home", home.getPath());
		int site = freePort(), licence = freePort();
		new WebServer(site, "stubs/site");
		new WebServer(licence, "licence");
		System.setProperty("drm.feedUrl", "http://127.0.0.1:" + site + "/feed/Devices.xml");
		System.setProperty("drm.imagesUrl", "http://127.0.0.1:" + site + "/feed/");
		// These properties are set before StartPoint.main runs. The licence URL must also be set
		// before MacAuthenticator is first loaded, because its static field reads the property
		// only once.
		System.setProperty("drm.licenceUrl", "http://127.0.0.1:" + licence + "/check");
		System.setProperty("ftdi.devices", "FT232R USB UART:VCP00001,FT245R USB FIFO:FIFO0001");
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// Only dialogs whose first content component is a JOptionPane count, so other
					// dialogs such as the file chooser stay open.
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						dialogs.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
						w.dispose();
					}
				}
				sleep(50);
			}
		});
		closer.setDaemon(true);
		closer.start();
		StartPoint.main(new String[0]);
	}

	static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed again before the number is
		// returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(50);
		}
		// This last check after the deadline lets a condition that turns true during the final
		// sleep still pass, and a wait of 0 still checks once.
		return condition.getAsBoolean();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** Adds a board of the given type through the New button and returns it selected. */
	static Device addDevice(String type) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		int[] index = new int[1];
		onEdt(() -> {
			// The loop has no break, so when several types match case-insensitively, the last one
			// stays selected.
			for (int i = 0; i < StartPoint.deviceList.size(); i++) {
				if (StartPoint.deviceList.get(i).deviceType.equalsIgnoreCase(type)) {
					StartPoint.mainWindow.ListRelayBoards.setSelectedIndex(i);
				}
			}
			StartPoint.mainWindow.addNewRelayBoard.doClick();
			index[0] = StartPoint.mainWindow.MyList.getSelectedIndex();
		});
		// Read after invokeAndWait has returned, so the click has already added and selected the
		// device.
		return StartPoint.mainWindow.MainDeviceList.get(index[0]);
	}

	/** Presses Open/Close for the selected device off the event thread, as the board may block. */
	static void pressConnect() throws Exception {
		SwingUtilities.invokeLater(() -> StartPoint.mainWindow.conRelayBoard.doClick());
		// invokeLater does not wait. The pause gives the click time to start, and callers then
		// poll for its result.
		sleep(300);
	}
}
