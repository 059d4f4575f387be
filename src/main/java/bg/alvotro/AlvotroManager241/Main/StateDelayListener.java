/*
 * Copies the jsStateDelay spinner value into labLaterStateDel entries 4 and 5 on each change, then
 * has the controller refresh its pulse labels.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateDelayListener implements ChangeListener {

	@Override
	public final void stateChanged(ChangeEvent event) {
		
		StartPoint.mainWindow.labLaterStateDel[4].setText(StartPoint.mainWindow.jsStateDelay.getValue().toString());
		StartPoint.mainWindow.labLaterStateDel[5].setText(StartPoint.mainWindow.jsStateDelay.getValue().toString());
		
		StartPoint.controller.updatePulseLabels();
		
	}
	
	
}
