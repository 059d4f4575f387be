/*
 * Lists the ports or chips again each time the port list of a closed device is opened, so boards
 * plugged in meanwhile can be chosen.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class DeviceMenuListener implements PopupMenuListener {

	final MainGUI gui;

	DeviceMenuListener(MainGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		int index = gui.MyList.getSelectedIndex();
		if (index >= 0 && (gui.MainDeviceList.get(index).devStatus == 2 || gui.MainDeviceList.get(index).devStatus == 3)) {
			gui.MainDeviceList.get(index).ScanForDevices();
		}
	}

	@Override
	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public final void popupMenuCanceled(PopupMenuEvent e) {
	}
}
