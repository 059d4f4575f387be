/*
 * On each key release in a relay name field, finds the relay whose settTFName entry fired the
 * event, stores the typed text in the device's relNames, and copies it onto the matching
 * labControl and labMulti labels. It then refreshes that relay's status display from devStatus, so
 * the change shows up immediately.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class RelayNameKeyListener implements KeyListener
{
	@Override
	public final void keyTyped(KeyEvent ev) {}
	@Override
	public final void keyPressed(KeyEvent ev) {}
	@Override
	public final void keyReleased(KeyEvent ev)
	{
		// The loop only goes up to the device's relNumber, so name fields beyond the relay count
		// of the selected device are never matched.
		for (int r = 0; r < StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber; ++r)
		{
			if (ev.getSource() == StartPoint.mainWindow.settTFName[r])
			{
				String name = StartPoint.mainWindow.settTFName[r].getText();
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNames[r] = name;
				//Control Panel Changing Relay Names
				StartPoint.mainWindow.labControl[r].setText(name);
				StartPoint.mainWindow.labMulti[r].setText(name);
				StartPoint.controller.updateTooltips(r, StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).devStatus);
			}
		}
	}
}
