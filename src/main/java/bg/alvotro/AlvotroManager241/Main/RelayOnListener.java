/*
 * Switches one relay on in the selected device's pending state and arms its single-shot counter
 * when that relay's on button is pressed.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayOnListener implements ActionListener {

  @Override
  public final void actionPerformed(ActionEvent ae) {
    int index = Integer.parseInt(ae.getActionCommand())
        - 1; // 1- (number of relay)
    int DevIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
    StartPoint.mainWindow.RelayOn[index].setVisible(false);
    StartPoint.mainWindow.RelayOff[index].setVisible(true);
    StartPoint.mainWindow.cbSetAllRelays[index].setSelected(true);
    // Flags the relay so its pending state is sent; the state itself goes into the column for the
    // relay's current mode.
    StartPoint.mainWindow.MainDeviceList.get(DevIndex).ReqForChange[index] = 1;

    // Change in temp_stat.
    StartPoint.mainWindow.MainDeviceList.get(DevIndex).tempStates[index][StartPoint.mainWindow.MainDeviceList.get(
        DevIndex).ControlStruct.relMode[index]] = 1;

// Counter
    if (Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[index].getValue().toString()) > 0) {
      // The counter is the spinner value times the refresh combo's position plus one; a spinner of
      // 5 with the third entry selected gives 5 * 3 = 15. A value of 0 or less stores -1, which
      // leaves the label below blank.
      StartPoint.mainWindow.MainDeviceList.get(DevIndex).SingleShootCounter_Temp[index] =
          Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[index].getValue().toString())
              * (StartPoint.mainWindow.comboRefrTime.getSelectedIndex() + 1);
    } else {
      StartPoint.mainWindow.MainDeviceList.get(DevIndex).SingleShootCounter_Temp[index] = -1;
    }
    // The spinner stays hidden while the relay is on; RelayOffListener shows it again.
    StartPoint.mainWindow.jsSingleShoot[index].setVisible(false);

    if (StartPoint.mainWindow.MainDeviceList.get(DevIndex).SingleShootCounter_Temp[index] >
        0) {

      StartPoint.mainWindow.labCounterSingleShoot[index].setText(String.valueOf(
          StartPoint.mainWindow.MainDeviceList.get(DevIndex).SingleShootCounter_Temp[index]));
    } else {
      StartPoint.mainWindow.labCounterSingleShoot[index].setText("");
    }
  }
}
