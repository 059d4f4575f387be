/*
 * Flips the visibility of the main frame held by StartPoint each time its action fires, hiding it
 * when shown and showing it when hidden.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowToggleListener implements ActionListener {

  @Override
  public final void actionPerformed(ActionEvent ae) {
    if (StartPoint.mainWindow.MainWindow.isVisible()) {
      StartPoint.mainWindow.MainWindow.setVisible(false);
    } else {
      StartPoint.mainWindow.MainWindow.setVisible(true);
    }
  }
}
