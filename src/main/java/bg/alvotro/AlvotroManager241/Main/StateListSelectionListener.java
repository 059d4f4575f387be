/*
 * Loads a chosen sequence state into the editor when StateList selection settles.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StateListSelectionListener implements ListSelectionListener {
   public final void valueChanged(ListSelectionEvent e) {
      // Intermediate events during a selection drag are ignored, so the state is loaded once per
      // change.
      if (!e.getValueIsAdjusting()) {
         int selectedIndex = StartPoint.mainWindow.StateList.getSelectedIndex();
         // A negative index means no row is selected, and nothing is loaded.
         if (selectedIndex >= 0) {
            StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Position = selectedIndex;
            StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SetLaterButtonsFromList(StartPoint.mainWindow.StateList.getSelectedValue().toString());
            // Delay is indexed like StateList rows, so the selected row's delay fills the spinner
            // and the labels at index 4 and 5.
            Object delay = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.get(selectedIndex);
            StartPoint.mainWindow.jsStateDelay.setValue(delay);
            StartPoint.mainWindow.labLaterStateDel[4].setText(delay.toString());
            StartPoint.mainWindow.labLaterStateDel[5].setText(delay.toString());
            StartPoint.controller.updatePulseLabels();
         }
      }

   }
}
