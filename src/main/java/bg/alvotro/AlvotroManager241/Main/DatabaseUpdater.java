/*
 * Downloads the devices database from the update site into the user's DRM_Devices folder, then
 * the images of its version, reporting progress in the update window. The program uses the new
 * database at its next start.
 */
package bg.alvotro.AlvotroManager241.Main;

class DatabaseUpdater extends Thread {

	final MenuActionListener menu;

	DatabaseUpdater(MenuActionListener menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		String folder = System.getProperty("user.home") + System.getProperty("file.separator") + "DRM_Devices";
		StartPoint.mainWindow.progressBar.setValue(0);
		StartPoint.mainWindow.updateLabel2.setText("Downloading devices database...");
		StartPoint.controller.createDirectory(folder);
		if (StartPoint.controller.fetchDevicesDatabase(StartPoint.feedUrl,
				folder + System.getProperty("file.separator") + "Devices.xml", StartPoint.mainWindow.updateLabel2).equals("ok")) {
			String version = StartPoint.controller.readVersion(StartPoint.feedUrl, 3);
			StartPoint.controller.createDirectory(folder + System.getProperty("file.separator") + "ImagesForVer_" + version);
			StartPoint.mainWindow.progressBar.setValue(10);
			StartPoint.controller.downloadDeviceImages(StartPoint.feedUrl);
			StartPoint.mainWindow.progressBar.setValue(100);
			StartPoint.mainWindow.updateLabel2.setText("Devices database ver. " + version + " is downloaded, restart the program to use it!");
		}
	}
}
