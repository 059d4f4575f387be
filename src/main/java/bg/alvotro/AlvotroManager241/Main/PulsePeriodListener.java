/*
 * Saves a changed pulse on or off period for one relay of the selected device, then passes the
 * relay index and the device's devStatus to the controller's updateTooltips.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PulsePeriodListener implements ChangeListener {

  @Override
  public final void stateChanged(ChangeEvent ce) {
    int totalRelays =
        StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber;

    // The relay is found by comparing the event source with each relay's off and on spinners; only
    // the first relNumber relays are checked, so a spinner beyond that count changes nothing.
    for (int i = 0; i < totalRelays; i++) {

      if (ce.getSource() == StartPoint.mainWindow.jsMultiOff[i]) {
        StartPoint.mainWindow.MainDeviceList.get(
            StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.OffPeriod[i] =
            Integer.parseInt(StartPoint.mainWindow.jsMultiOff[i].getValue().toString());

        // The period is stored before the controller is called, so updateTooltips sees the new
        // value.
        StartPoint.controller.updateTooltips(i, StartPoint.mainWindow.MainDeviceList.get(
            StartPoint.mainWindow.MyList.getSelectedIndex()).devStatus);
      }

      if (ce.getSource() == StartPoint.mainWindow.jsMultiOn[i]) {
        StartPoint.mainWindow.MainDeviceList.get(
            StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.OnPeriod[i] =
            Integer.parseInt(StartPoint.mainWindow.jsMultiOn[i].getValue().toString());

        StartPoint.controller.updateTooltips(i, StartPoint.mainWindow.MainDeviceList.get(
            StartPoint.mainWindow.MyList.getSelectedIndex()).devStatus);
      }
    }
  }
}
