/*
 * Holds the application's shared objects and flags as static fields. main shows a splash window,
 * queues StartupTask on the Swing event thread and busy-waits in 1 ms sleeps until initialized is
 * true. Only after that does it set up the tray, reconnect devices and start the background update
 * check.
 */
package bg.alvotro.AlvotroManager241.Main;

import bg.alvotro.AlvotroManager241.Main.Calendar.sysObjClass;
import bg.alvotro.AlvotroManager241.Main.File.FileMenu;

import java.awt.EventQueue;
import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StartPoint {

    public static MainGUI mainWindow = new MainGUI();
    public static ListenerRegistrar registrar = new ListenerRegistrar();
    public static ManagerActions controller = new ManagerActions();
    public static FileMenu fileManager = new FileMenu();
    public static sysObjClass settings = new sysObjClass();
    public static DeviceInfo deviceInfo = new DeviceInfo();
    public static volatile boolean initialized = false;
    public static volatile boolean busy = false;
    public static boolean sleep = false;
    public static ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
    // Placeholder that is never started, so isAlive reports false until the menu replaces it with
    // a DatabaseUpdater.
    public static Thread updateThread = new Thread();
    public static String currentVersion = "";
    public static String latestVersion;
    // Addresses of the devices feed on the update site and of its image folders; the system
    // properties drm.feedUrl and drm.imagesUrl point them elsewhere.
    public static String feedUrl = System.getProperty("drm.feedUrl", "http://www.vendor.example/feed/Devices.xml");
    public static String imagesUrl = System.getProperty("drm.imagesUrl", "http://www.northwind.example/Software/DRM/XML_Feed/");
    public static SplashWindow splashScreen;

    /**
     * Takes the busy flag for one device exchange if it is free, checking and setting it in one
     * step, so two threads never both take it. Returns false while another exchange holds it.
     */
    public static synchronized boolean claimBusy() {
        if (busy) {
            return false;
        }
        busy = true;
        return true;
    }

    public static final void main(final String[] args) {
        splashScreen = new SplashWindow();
        splashScreen.setVisible(true);
        final StartupTask st = new StartupTask();
        EventQueue.invokeLater(st);
        // main never sets initialized itself, so this loop ends only when other code sets it to
        // true.
        while (!initialized) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ignored) {
            }
        }

        ManagerActions.setupTray();
        controller.reconnectDevices();
        UpdateCheckThread check = new UpdateCheckThread();
        check.start();
    }
}
