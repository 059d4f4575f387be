/*
 * Dispatches combo box changes on the main window by event source. The two settings combos forward
 * to the selected device's SettCombo1_Event or SettCombo2_Event, but only while the combo has a
 * selection (index 0 or more). The refresh-time combo re-runs updateTooltips for each relay of the
 * selected device using its current devStatus, then refreshes the view.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboBoxListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      if (e.getSource() == StartPoint.mainWindow.SettCombo1) {
         if (StartPoint.mainWindow.SettCombo1.getSelectedIndex() >= 0) {
            StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SettCombo1_Event();
         }
      } else if (e.getSource() == StartPoint.mainWindow.SettCombo2) {
         if (StartPoint.mainWindow.SettCombo2.getSelectedIndex() >= 0) {
            StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SettCombo2_Event();
         }
      } else if (e.getSource() == StartPoint.mainWindow.comboRefrTime) {
         // Relays are only updated when a device row is selected; updatePulseLabels still runs with none
         // selected.
         int selectedIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
         if (selectedIndex >= 0) {
            for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(selectedIndex).relNumber; ++i) {
               StartPoint.controller.updateTooltips(i, StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).devStatus);
            }
         }

         StartPoint.controller.updatePulseLabels();
      }
   }
}
