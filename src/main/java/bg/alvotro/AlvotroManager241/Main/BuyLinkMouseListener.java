/*
 * Opens a web page through the controller when the component is clicked: the selected device's
 * purchase link, or a fixed page when nothing is selected.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class BuyLinkMouseListener implements MouseListener {

  @Override
  public final void mouseClicked(MouseEvent e) {
    if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0) {

      StartPoint.controller.openBrowser("http://" + StartPoint.mainWindow.MainDeviceList.get(
          StartPoint.mainWindow.MyList.getSelectedIndex()).BuyItLink);
    } else {
      StartPoint.controller.openBrowser("http://www.acme.example");
    }

  }

  /**
   * Only clicks are handled; press, release, enter and exit do nothing.
   */
  @Override
  public final void mousePressed(MouseEvent e) {
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }
}
