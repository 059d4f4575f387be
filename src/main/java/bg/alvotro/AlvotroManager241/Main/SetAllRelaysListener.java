/*
 * Applies every relay checkbox at once to the selected device, updating pending states, on/off
 * buttons, spinners and single-shot counters relay by relay.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetAllRelaysListener implements ActionListener {

  @Override
  public final void actionPerformed(ActionEvent ae) {
    int totalRelays = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber;
// Applies each relay's checkbox state to the relays in control mode.
    for (int i = 0; i < totalRelays; i++) {

      int mode_i = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[i];
      // Relays in any other mode keep their state and are not flagged.
      if (mode_i != 0) {
        continue;
      }
      // Every control-mode relay is flagged for sending, even when its checkbox already matches
      // its state.
      StartPoint.mainWindow.MainDeviceList.get(
          StartPoint.mainWindow.MyList.getSelectedIndex()).ReqForChange[i] = 1;
      if (StartPoint.mainWindow.cbSetAllRelays[i].isSelected()) {
        // mode_i is 0 at this point, so the state always goes into column 0.
        StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).tempStates[i][mode_i] = 1;
        StartPoint.mainWindow.RelayOn[i].setVisible(false);
        StartPoint.mainWindow.RelayOff[i].setVisible(true);

        // Same counter rule as RelayOnListener: spinner value times the refresh position plus one,
        // or -1 when the spinner is 0 or less; unlike that listener, the counter label is not
        // updated here.
        if (Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[i].getValue().toString()) > 0) {

          StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] =
              Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[i].getValue().toString())
              * (StartPoint.mainWindow.comboRefrTime.getSelectedIndex() + 1);
        } else {
          StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] = -1;
        }
        StartPoint.mainWindow.jsSingleShoot[i].setVisible(false);
      } else {
        // An unticked relay only gets state 0 and its spinner back; its counter keeps its previous
        // value.
        StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).tempStates[i][mode_i] = 0;
        StartPoint.mainWindow.RelayOn[i].setVisible(true);
        StartPoint.mainWindow.RelayOff[i].setVisible(false);
        StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
      }
    }
  }
}
