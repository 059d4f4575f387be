/*
 * Stores one relay's pulse settings in the selected device when that relay's enable checkbox
 * fires.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PulseEnableListener implements ActionListener {

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    // Unlike the relay on and off buttons, this action command is the relay index itself, counted
    // from 0.
    int num_Rel = Integer.parseInt(actionEvent.getActionCommand());

    StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.enable[num_Rel] =
        StartPoint.mainWindow.cbMultiAct[num_Rel].isSelected();
    // The spinner value goes into both NPulses and tempNPulses, so the two start equal each time
    // the checkbox is toggled.
    StartPoint.mainWindow.MainDeviceList.get(
        StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.NPulses[num_Rel] =
        Integer.parseInt(StartPoint.mainWindow.jsNPulses[num_Rel].getValue().toString());
    StartPoint.mainWindow.MainDeviceList.get(
        StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.tempNPulses[num_Rel] =
        Integer.parseInt(StartPoint.mainWindow.jsNPulses[num_Rel].getValue().toString());

  }
}
