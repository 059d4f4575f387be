/*
 * Hides the main window without disposing it or stopping the program.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      StartPoint.mainWindow.MainWindow.setVisible(false);
   }
}
