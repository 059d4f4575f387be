/*
 * Redraws the week panel for the relay chosen in a spinner.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WeekSpinnerListener implements ChangeListener {
   public final void stateChanged(ChangeEvent e) {
      // The spinner value is a 1-based relay number, stored as-is in lastSelectedRelayNumber and
      // converted to a 0-based index for DrawWeekPanel.
      String value = ((JSpinner)e.getSource()).getValue().toString();
      StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.lastSelectedRelayNumber = Integer.parseInt(value);
      StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).DrawWeekPanel(Integer.parseInt(value) - 1);
   }
}
