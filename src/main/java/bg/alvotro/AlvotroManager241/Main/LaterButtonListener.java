/*
 * Moves a later button between two rows when clicked.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaterButtonListener implements ActionListener {
   final ListenerRegistrar registrar;

   LaterButtonListener(ListenerRegistrar registrar) {
      this.registrar = registrar;
   }

   // Toggles the button between the upper and lower row while a sequence is playing
   public final void actionPerformed(ActionEvent e) {
      if (StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Playstate != 0) {
         // Action commands are 1-based, set by ListenerRegistrar, so 1 becomes index 0.
         int buttonIndex = Integer.parseInt(e.getActionCommand()) - 1;
         // Only y values of 30 and 130 are used; any y other than 30 sends the button to 30. X
         // stays 36 * index + 60, so index 2 sits at x 132.
         if (StartPoint.mainWindow.btnLater[buttonIndex].getY() == 30) {
            StartPoint.mainWindow.btnLater[buttonIndex].setBounds(36 * buttonIndex + 60, 130, 35, 30);
         } else {
            StartPoint.mainWindow.btnLater[buttonIndex].setBounds(36 * buttonIndex + 60, 30, 35, 30);
         }
      }

   }
}
