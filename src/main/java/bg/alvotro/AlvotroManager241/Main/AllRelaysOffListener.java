/*
 * Resets the per-relay widgets of the selected device to their off look and raises
 * flagSettAllRelaysOff on that device.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRelaysOffListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      // Loops over relNumber of the selected device, so only its relays' widgets change.
      for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber; ++i) {
         StartPoint.mainWindow.RelayOn[i].setVisible(true);
         StartPoint.mainWindow.RelayOff[i].setVisible(false);
         StartPoint.mainWindow.cbSetAllRelays[i].setSelected(false);
         StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
      }

      StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).flagSettAllRelaysOff = true;
   }
}
