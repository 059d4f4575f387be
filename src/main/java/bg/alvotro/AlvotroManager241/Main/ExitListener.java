/*
 * Ends the program at once with exit status 0.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      System.exit(0);
   }
}
