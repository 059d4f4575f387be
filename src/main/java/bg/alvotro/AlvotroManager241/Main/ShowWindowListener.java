/*
 * Makes the main window visible again after it was hidden.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      StartPoint.mainWindow.MainWindow.setVisible(true);
   }
}
