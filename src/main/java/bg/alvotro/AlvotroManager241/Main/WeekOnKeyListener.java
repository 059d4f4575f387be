/*
 * Copies a weekly "on" text field into the selected device's WeekStruct each time a key is
 * released in that field.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WeekOnKeyListener implements KeyListener {

  @Override
  public final void keyPressed(KeyEvent e) {
  }

  @Override
  public final void keyReleased(KeyEvent e) {
    // The spinner counts relays from 1, so subtracting one gives the array column; a value of 3
    // writes column 2.
    int num_Rel = Integer.valueOf(StartPoint.mainWindow.jsSelRel.getValue().toString()).intValue() - 1;

    // The field that fired is found by identity, and its position i picks the row of On.
    for (int i = 0; i < StartPoint.mainWindow.tfPanWeekOn.length; i++) {
      if (e.getSource() == StartPoint.mainWindow.tfPanWeekOn[i]) {
        StartPoint.mainWindow.MainDeviceList.get(
            StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.On[i][num_Rel] =
            StartPoint.mainWindow.tfPanWeekOn[i].getText();
      }
    }
  }

  @Override
  public final void keyTyped(KeyEvent e) {
  }
}
