/*
 * Copies edits in the settings text fields into the device selected in MyList. insertUpdate and
 * removeUpdate each match the event's document against each field's document to choose the target.
 * Name edits also rewrite the list model entry, and the other fields set the device's fields or
 * call its event methods.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SettingsTextListener implements DocumentListener {

	@Override
	public final void insertUpdate(DocumentEvent event) {

		if (event.getDocument()==StartPoint.mainWindow.DevNameText.getDocument())
		{			
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).devName=StartPoint.mainWindow.DevNameText.getText();
			// Keeps the list entry equal to the typed name after each keystroke.
			StartPoint.mainWindow.MyModel.set(StartPoint.mainWindow.MyList.getSelectedIndex(), StartPoint.mainWindow.DevNameText.getText());
		}
		
		if (event.getDocument()==StartPoint.mainWindow.SettText1.getDocument())
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SettText1_Event();
		}
		
		if (event.getDocument()==StartPoint.mainWindow.SettText2.getDocument())
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).Pass=StartPoint.mainWindow.SettText2.getText();
		}
		
		
		if (event.getDocument()==StartPoint.mainWindow.SettText4.getDocument())
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SettText4_Event();
		}
		
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		
		// Any exception from these updates is caught and dropped, while insertUpdate has no such
		// guard.
		try
		{
		// Removals that leave a field empty are skipped, so clearing a field keeps the last
		// non-empty value in the device.
		if (event.getDocument()==StartPoint.mainWindow.DevNameText.getDocument() && StartPoint.mainWindow.DevNameText.getText().length() > 0)
		{			
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).devName=StartPoint.mainWindow.DevNameText.getText();
			StartPoint.mainWindow.MyModel.set(StartPoint.mainWindow.MyList.getSelectedIndex(), StartPoint.mainWindow.DevNameText.getText());
		}
		
		// Unlike insertUpdate, which calls SettText1_Event, a removal writes the text straight
		// into IP.
		if (event.getDocument()==StartPoint.mainWindow.SettText1.getDocument() && StartPoint.mainWindow.SettText1.getText().length() > 0)
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).IP=StartPoint.mainWindow.SettText1.getText();
		}
		
		if (event.getDocument()==StartPoint.mainWindow.SettText2.getDocument() && StartPoint.mainWindow.SettText2.getText().length() > 0)
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).Pass=StartPoint.mainWindow.SettText2.getText();
		}
		
		if (event.getDocument()==StartPoint.mainWindow.SettText4.getDocument() && StartPoint.mainWindow.SettText4.getText().length() > 0)
		{
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SettText4_Event();
		}
		}
		catch (Exception e)
		{
			
		}
	}
	
	@Override
	public final void changedUpdate(DocumentEvent event) {
		
	}

}
