/*
 * Opens a fixed popup menu from a component's mouse events when the platform reports a popup
 * trigger.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the given popup menu slightly above the mouse position when a popup
 * trigger is pressed or released, as platforms signal it on either.
 */
class PopupMouseAdapter extends MouseAdapter {

  private final JPopupMenu popupMenu;

  PopupMouseAdapter(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  @Override
  public final void mousePressed(MouseEvent me) {
    mouseReleased(me);
  }

  @Override
  public final void mouseReleased(MouseEvent me) {
    if (me.isPopupTrigger()) {
      // The menu is placed on the screen 110 pixels above the mouse position and is set as its
      // own invoker.
      popupMenu.setLocation(me.getXOnScreen(), me.getYOnScreen() - 110);
      popupMenu.setInvoker(popupMenu);
      popupMenu.setVisible(true);
    }
  }
}
