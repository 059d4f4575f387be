/*
 * Wires the sixteen later buttons, the clock timer task and the device list selection listener on
 * the main window.
 */
package bg.alvotro.AlvotroManager241.Main;

public class ListenerRegistrar {
   public final void registerListeners() {
      for(int i = 0; i < 16; ++i) {
         // Action commands are 1-based, so LaterButtonListener subtracts 1 to get the array index.
         StartPoint.mainWindow.btnLater[i].setActionCommand(String.valueOf(i + 1));
         StartPoint.mainWindow.btnLater[i].addActionListener(new LaterButtonListener(this));
      }

      StartPoint.mainWindow.clockTimer.scheduleAtFixedRate(new DateTimeTask(this), StartPoint.mainWindow.ClockDelay, StartPoint.mainWindow.ClockPeriod);
      StartPoint.mainWindow.MyList.addListSelectionListener(new DeviceSelectionListener(this));
   }
}
