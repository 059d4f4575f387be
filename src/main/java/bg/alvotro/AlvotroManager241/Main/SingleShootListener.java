/*
 * Copies every relay's single-shot spinner into the selected device's ControlStruct whenever any
 * of them changes.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SingleShootListener implements ChangeListener {

  @Override
  public final void stateChanged(ChangeEvent ce) {
    int totalRelays =
        StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber;

    // All relNumber spinners are copied, not only the one that fired, and the raw value is kept
    // without the refresh scaling applied to SingleShootCounter_Temp.
    for (int i = 0; i < totalRelays; i++) {
      StartPoint.mainWindow.MainDeviceList.get(
          StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.SingleShootCounter[i] =
          Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[i].getValue().toString());
    }
  }
}
