/*
 * Applies a new control mode chosen for one relay of the selected device and redraws the panels
 * that show that relay.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayModeListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      // The action command is the 0-based relay index, also used to pick the matching
      // comboContrMode entry.
      int relayIndex = Integer.parseInt(e.getActionCommand());
      StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[relayIndex] = StartPoint.mainWindow.comboContrMode[relayIndex].getSelectedIndex();
      int selectedIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
      StartPoint.mainWindow.MainDeviceList.get(selectedIndex).DrawControlPanel(relayIndex);
      StartPoint.mainWindow.MainDeviceList.get(selectedIndex).DrawSeqPanel(relayIndex);
      // Week and calendar panels are redrawn only when they currently show this relay;
      // lastSelectedRelayNumber is 1-based, so a value of 3 matches relay index 2.
      if (relayIndex == StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.lastSelectedRelayNumber - 1) {
         StartPoint.mainWindow.MainDeviceList.get(selectedIndex).DrawWeekPanel(relayIndex);
      }

      if (relayIndex == StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).CalendarStruct.lastSelectedRelayNumber - 1) {
         StartPoint.mainWindow.MainDeviceList.get(selectedIndex).DrawCalendarPanel(relayIndex);
      }

      StartPoint.mainWindow.MainDeviceList.get(selectedIndex).DrawPulsePanel(relayIndex);
      // updateTooltips receives the device's current devStatus so the relay's display matches the
      // connection state.
      StartPoint.controller.updateTooltips(relayIndex, StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).devStatus);
   }
}
