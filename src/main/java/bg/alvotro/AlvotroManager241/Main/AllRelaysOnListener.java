/*
 * Marks every relay of the device selected in MyList for switching on: it swaps each relay's
 * on/off buttons, ticks its checkbox, stores a single-shot counter and hides the spinner, then
 * raises that device's flagSettAllRelaysOn.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRelaysOnListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		
		for (int i=0;i<StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relNumber;i++)
		{
			StartPoint.mainWindow.RelayOn[i].setVisible(false);
			StartPoint.mainWindow.RelayOff[i].setVisible(true);
			StartPoint.mainWindow.cbSetAllRelays[i].setSelected(true);
			
			// A positive spinner value is multiplied by the refresh combo's index plus one, e.g. 5
			// with index 2 gives 15; zero or less stores -1.
			if (Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[i].getValue().toString())>0)
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SingleShootCounter_Temp[i]=Integer.parseInt(StartPoint.mainWindow.jsSingleShoot[i].getValue().toString())*(StartPoint.mainWindow.comboRefrTime.getSelectedIndex()+1);
			else StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SingleShootCounter_Temp[i]=-1;
			
			StartPoint.mainWindow.jsSingleShoot[i].setVisible(false);
		}
		
		StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).flagSettAllRelaysOn=true;
		
	}
	
	
}
