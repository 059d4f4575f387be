/*
 * Waits five seconds in the background and then reads the server's device database version. If
 * that version is newer than currentVersion, it relabels the main menu at index 4 and colours it
 * red.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Color;

class UpdateCheckThread extends Thread {
    UpdateCheckThread() {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ignored) {
        }
        StartPoint.latestVersion = StartPoint.controller.readVersion(StartPoint.feedUrl, 3);
        // Both "null" and "none" mean no usable version was read. The versions are compared part by
        // part as numbers, so "1.10" counts as newer than "1.9".
        if (!StartPoint.latestVersion.equalsIgnoreCase("null") && !StartPoint.latestVersion.equalsIgnoreCase("none") && StartPoint.controller.compareVersions(StartPoint.latestVersion, StartPoint.currentVersion) > 0) {
            StartPoint.mainWindow.menuMain.getMenu(4).setText("Update [New device(s) available!]");
            StartPoint.mainWindow.menuMain.getMenu(4).setForeground(Color.red);
        }
    }
}
