/*
 * When the relay spinner changes, stores the 1-based relay number as the device's last selected
 * relay and redraws the calendar panel for the 0-based index of that relay.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RelaySelectionListener implements ChangeListener
{ 
	@Override
	public final void stateChanged(ChangeEvent ev) //Select Relay Listener
	{
		int dev = StartPoint.mainWindow.MyList.getSelectedIndex();
		int rell = Integer.valueOf(StartPoint.mainWindow.jsSelRelOT.getValue().toString());
		StartPoint.mainWindow.MainDeviceList.get(dev).CalendarStruct.lastSelectedRelayNumber = rell;
		StartPoint.mainWindow.MainDeviceList.get(dev).DrawCalendarPanel(rell-1);
	}
}
