/*
 * Dispatches menu clicks by parsing each event's action command as an integer and running the
 * matching file, view, option, help or update action through the shared static objects on
 * StartPoint. File actions go to fileManager, and window and version work goes to controller. Each
 * option toggle copies a menu item's selected state into settings and then writes all settings
 * with saveSettings, discarding any exception from that save. Only commands 0 to 17 have a case:
 * any other number does nothing, and a non-numeric command throws NumberFormatException from
 * Integer.valueOf.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class MenuActionListener implements ActionListener {
    MenuActionListener() {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Holds the index of the button chosen in the exit dialog; the order of the options array
        // makes 0 Yes, 1 No and 2 Cancel, which matches JOptionPane's YES_OPTION and NO_OPTION.
        int answer;
        switch (Integer.valueOf(e.getActionCommand().toString())) {
            case 0:
                StartPoint.fileManager.openFile();
                break;
            case 1:
                // A window title other than the default one selects a plain save; with the default
                // title, Save behaves like Save As.
                if (!StartPoint.mainWindow.MainWindow.getTitle().equals("Acme Relay Manager")) {
                    StartPoint.fileManager.saveFile();
                } else {
                    StartPoint.fileManager.saveFileAs();
                }
                break;
            case 2:
                StartPoint.fileManager.saveFileAs();
                break;
            case 3:
                Object[] options = {"Yes", "No", "Cancel"};
                // Cancel is the default button, and closing the dialog returns CLOSED_OPTION; both
                // fall past the two checks below, so the application keeps running.
                answer = JOptionPane.showOptionDialog(StartPoint.mainWindow.MainWindow, "Do you want to save the current file before exit?", "Save before exit", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
                if (answer == JOptionPane.YES_OPTION) {
                    StartPoint.fileManager.saveFileAs();
                    StartPoint.controller.exitApp();
                } else if (answer == JOptionPane.NO_OPTION) {
                    StartPoint.controller.exitApp();
                }
                break;
            case 4:
                // Centres the About window on the screen while keeping its size; for example, a
                // 400-pixel-wide window on a 1920-pixel-wide screen gets x = (1920 - 400) / 2 =
                // 760.
                StartPoint.mainWindow.AboutWindow.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width - StartPoint.mainWindow.AboutWindow.getWidth()) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - StartPoint.mainWindow.AboutWindow.getHeight()) / 2, StartPoint.mainWindow.AboutWindow.getWidth(), StartPoint.mainWindow.AboutWindow.getHeight());
                StartPoint.controller.buildAboutText();
                StartPoint.mainWindow.AboutWindow.setVisible(true);
                break;
            case 5:
                StartPoint.fileManager.newFile();
                break;
            case 6:
                // Width 207 goes with View_Simple_Advanced set to true, and case 7 pairs width 0
                // with false; the flag is saved so the chosen view is kept in the settings.
                StartPoint.controller.resizeWindow(207);
                StartPoint.settings.View_Simple_Advanced = true;
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 7:
                StartPoint.controller.resizeWindow(0);
                StartPoint.settings.View_Simple_Advanced = false;
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 8:
                // The setting copies the check box state instead of toggling it, so the stored
                // value always matches what the menu shows before setAutostart applies it.
                StartPoint.settings.Options_StartOnBoot = StartPoint.mainWindow.menuOptionsStartOnBoot.isSelected();
                StartPoint.fileManager.setAutostart(StartPoint.settings.Options_StartOnBoot);
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                // falls through: the load-last-file option is stored as well
            case 9:
                StartPoint.settings.Options_LoadLastFile = StartPoint.mainWindow.menuOptionsLoadLastFile.isSelected();
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 10:
                StartPoint.settings.Options_TryToConn = StartPoint.mainWindow.menuOptionsTryToConn.isSelected();
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 11:
                StartPoint.settings.Options_SetOnConnect = StartPoint.mainWindow.menuOptionsSetRelOnConn.isSelected();
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 12:
                StartPoint.fileManager.closeFile();
                break;
            case 13:
                StartPoint.controller.openBrowser("http://www.vendor.example/software.html");
                break;
            case 14:
                StartPoint.settings.Options_WeeklyUSeON2OFF2 = StartPoint.mainWindow.menuOptionWeekuseOn2Off2.isSelected();
                try {
                    StartPoint.fileManager.saveSettings();
                } catch (Exception ignored) {
                }
                break;
            case 15:
                StartPoint.mainWindow.update.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width - StartPoint.mainWindow.update.getWidth()) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - StartPoint.mainWindow.update.getHeight()) / 2, StartPoint.mainWindow.update.getWidth(), StartPoint.mainWindow.update.getHeight());
                StartPoint.mainWindow.update.setVisible(true);
                StartPoint.mainWindow.updateLabel1.setText("");
                break;
            case 16:
                String serverVersion;
                // Reads three version strings: mode 3 reads the server feed, mode 2 reads a
                // Devices.xml relative to the working directory, and mode 1 reads the copy under
                // the user's home DRM_Devices folder; the text "null" marks a read that failed.
                serverVersion = StartPoint.controller.readVersion(StartPoint.feedUrl, 3);
                String bundledVersion = StartPoint.controller.readVersion("Devices.xml", 2);
                String homeVersion = StartPoint.controller.readVersion(System.getProperty("user.home") + System.getProperty("file.separator") + "DRM_Devices" + System.getProperty("file.separator") + "Devices.xml", 1);
                if (serverVersion.equalsIgnoreCase("null")) {
                    StartPoint.mainWindow.updateLabel1.setText("There is not connection to the server, please try later!");
                } else {
                    // When the home-folder copy cannot be read, the working-directory version is
                    // compared instead. The versions are compared part by part as numbers: with
                    // serverVersion "1.10" and bundledVersion "1.9", the label offers an update.
                    if (homeVersion.equalsIgnoreCase("null")) {
                        if (StartPoint.controller.compareVersions(serverVersion, bundledVersion) > 0) {
                            StartPoint.mainWindow.updateLabel1.setText("Current ver. is " + bundledVersion + ", new ver. is " + serverVersion + ", you can update!");
                        } else {
                            StartPoint.mainWindow.updateLabel1.setText("Your current devices database is uptodate - ver." + bundledVersion);
                        }
                    } else {
                        if (StartPoint.controller.compareVersions(serverVersion, homeVersion) > 0) {
                            StartPoint.mainWindow.updateLabel1.setText("Current ver. is " + homeVersion + ", new ver. is " + serverVersion + ", you can update!");
                        } else {
                            StartPoint.mainWindow.updateLabel1.setText("Your current devices database is uptodate - ver." + homeVersion);
                        }
                    }
                }
                break;
            case 17:
                // Only one updater runs at a time, because a new DatabaseUpdater replaces
                // updateThread only after the previous one has ended. The initial placeholder on
                // StartPoint is never started, so the first click always passes this check.
                if (StartPoint.updateThread.isAlive() == false) {
                    StartPoint.updateThread = new DatabaseUpdater(this);
                    StartPoint.updateThread.start();
                }
                break;
        }
    }
}
