/*
 * Mirrors RelayOnListener: sets one relay off in the selected device's pending state when its off
 * button is pressed.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayOffListener implements ActionListener {

  @Override
  public final void actionPerformed(ActionEvent ae) {
    int index = Integer.parseInt(ae.getActionCommand())
        - 1; // 1- (number of relay)

    StartPoint.mainWindow.RelayOff[index].setVisible(false);
    StartPoint.mainWindow.RelayOn[index].setVisible(true);
    StartPoint.mainWindow.cbSetAllRelays[index].setSelected(false);
    // As when switching on, the change flag is set and 0 goes into the column of the relay's
    // current mode.
    StartPoint.mainWindow.MainDeviceList.get(
        StartPoint.mainWindow.MyList.getSelectedIndex()).ReqForChange[index] = 1;
    // Changed in temp_stat.
    StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).tempStates[index][StartPoint.mainWindow.MainDeviceList.get(
        StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[index]] = 0;

    // The single-shot counter and its label keep their values; only the spinner is shown again so
    // a new count can be entered.
    StartPoint.mainWindow.jsSingleShoot[index].setVisible(true);

  }
}
