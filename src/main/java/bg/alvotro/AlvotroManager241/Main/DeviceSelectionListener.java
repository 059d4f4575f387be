/*
 * Reacts to a finished selection in the device list by queueing a DeviceRefresher for the selected
 * index.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.EventQueue;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DeviceSelectionListener implements ListSelectionListener {

  final ListenerRegistrar registrar;

  DeviceSelectionListener(ListenerRegistrar registrar) {
    this.registrar = registrar;
  }

  @Override
  public final void valueChanged(ListSelectionEvent listSelectionEvent) {

    // Events fired while the selection is still changing are skipped; an index below zero means
    // nothing is selected.
    if (!listSelectionEvent.getValueIsAdjusting()) {
      int index = StartPoint.mainWindow.MyList.getSelectedIndex();

      if (index < 0) {
        return;
      }
      // invokeLater lets the refresh run after this event has been handled.
      EventQueue.invokeLater(new DeviceRefresher(this, index));
    }
  }
}
