/*
 * Handles the buttons of the one-time schedule panel. Each button's action command is a number
 * that picks one case. Add, set, insert, delete and delete-all change one relay's event list
 * (OneRelayArray in the selected device's CalendarSchedule) and the on-screen calModel together,
 * at the same indices, so row i of calList always shows event i. The device comes from MyList and
 * the relay from the 1-based spinner jsSelRelOT. The remaining cases open and close the
 * date-picker window and fill the date and time fields.
 */
package bg.alvotro.AlvotroManager241.Main;

import bg.alvotro.AlvotroManager241.Main.Calendar.OneRelayState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

// Panel One Time
// Buttons

	class CalendarButtonListener implements ActionListener //Button Listener
	{
		@Override
		public final void actionPerformed(ActionEvent e) //Actions to match any button
		{
		
			// The action command must be a decimal integer, otherwise parseInt throws
			// NumberFormatException. Commands outside 0 to 8 fall through to default and do
			// nothing.
			int action = Integer.parseInt(e.getActionCommand());
			int DevSel = StartPoint.mainWindow.MyList.getSelectedIndex();
			// The spinner counts relays from 1 but CalendarSchedule is 0-based, so relay 3 maps to
			// index 2.
			int RelSel = Integer.parseInt(StartPoint.mainWindow.jsSelRelOT.getValue().toString()) - 1;
			int ModeSel = StartPoint.mainWindow.OT_OnOff.getSelectedIndex();
			int tstState = StartPoint.mainWindow.OT_SpDate_Wd_Ed.getSelectedIndex();
			String tstDate = StartPoint.mainWindow.OT_Date.getText();
			String tstTime = StartPoint.mainWindow.OT_Time.getText();
			switch (action) {
			case 0  :  //Add TimeEvent
				// The 100-event cap is checked before asking for confirmation. With 100 events
				// stored, error 14 is shown and nothing is added.
				if (StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.size() >= 100) //Maximum 100 events for one relay
				{
					StartPoint.controller.showMessage(14, JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// Declining the confirmation leaves both the event list and calModel
					// untouched.
					if (StartPoint.controller.validateCalendarEntry("Add"))
					{
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.add(new OneRelayState(tstState, tstDate, tstTime, ModeSel, false)); //add event
						// The new event was appended, so its index is size minus one. For example,
						// adding to 4 events gives size 5 and index 4.
						int PlaneSize = StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.size() - 1; 
						// The row text is whatever GetData returns for the stored event, so the
						// list shows the event's own formatting rather than the raw field texts.
						String time_plane = StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(PlaneSize).GetData();
						StartPoint.mainWindow.calModel.addElement(time_plane);
						// Selects the newly appended row so a following Insert or Set acts on it.
						StartPoint.mainWindow.calList.setSelectedIndex(StartPoint.mainWindow.calModel.getSize() - 1);
					}
				}
				break;
			case 1  :  //Set Selected Event in List
				// With an empty list or no selected row there is nothing to change, so error 18 is
				// shown.
				if (StartPoint.mainWindow.calModel.getSize() > 0 && StartPoint.mainWindow.calList.getSelectedIndex() >= 0) //set event (change)
				{
					if (StartPoint.controller.validateCalendarEntry("Set"))
					{
						// Because both lists share indices, the selected row index also addresses
						// the event to overwrite.
						int ListSelected_index = StartPoint.mainWindow.calList.getSelectedIndex();
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(ListSelected_index).stDate = tstDate; //set Date
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(ListSelected_index).stTime = tstTime; //set Time
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(ListSelected_index).stSelectedMode = tstState; 
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(ListSelected_index).stState = ModeSel; 
						// Rebuilds the row text from the updated event so the display matches the
						// stored fields.
						StartPoint.mainWindow.calModel.setElementAt(StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(ListSelected_index).GetData(), ListSelected_index); //Set List Item
					}
				}
				else
				{ 
					StartPoint.controller.showMessage(18, JOptionPane.ERROR_MESSAGE);
				}
				break;
			case 2  :  //Delete Selected Event
				if (StartPoint.mainWindow.calModel.getSize() > 0 && StartPoint.mainWindow.calList.getSelectedIndex() < 0)
				{
					StartPoint.controller.showMessage(18, JOptionPane.ERROR_MESSAGE);
				}
				else if (StartPoint.mainWindow.calModel.getSize() > 0)
				{
					// The same index is removed from calModel and from OneRelayArray, which keeps
					// the two lists aligned.
					int ListSelected_index = StartPoint.mainWindow.calList.getSelectedIndex();
					StartPoint.mainWindow.calModel.remove(ListSelected_index);
					StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.remove(ListSelected_index);
					// Reselects the row that moved into the removed slot, or the new last row when
					// the last one was deleted. For example, with 3 rows and index 2 removed, the
					// size becomes 2, the test 2 < 2 fails, and row 1 is selected.
					if (StartPoint.mainWindow.calModel.getSize() > 0) //Set List Selection 
					{
						if (ListSelected_index < StartPoint.mainWindow.calModel.getSize()) 
						{
							StartPoint.mainWindow.calList.setSelectedIndex(ListSelected_index);
						} 
						else
						{
							StartPoint.mainWindow.calList.setSelectedIndex(StartPoint.mainWindow.calModel.getSize() - 1);
						}
					}
				}
				else
				{ 
					StartPoint.controller.showMessage(17, JOptionPane.ERROR_MESSAGE);
				}
				break;
			case 3  :  //Delete all
				if (StartPoint.mainWindow.calModel.size() > 0) 
				{
					// Clears the view and the relay's stored events together.
					StartPoint.mainWindow.calModel.removeAllElements();
					StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.clear();
				}
				else
				{ 
					StartPoint.controller.showMessage(17, JOptionPane.ERROR_MESSAGE);
				}
				break;
			case 4  : //Insert Event
				// Same 100-event cap as Add, so Insert cannot be used to go past it.
				if (StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.size() >= 100) //Maximum 100 events for one relay
				{
					StartPoint.controller.showMessage(14, JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					if (StartPoint.controller.validateCalendarEntry("Insert")) 
					{
						// Inserts right after the selected row; with row 2 selected the event goes
						// to index 3. With no selection getSelectedIndex returns -1, so the event
						// goes to the front at index 0.
						int InsertEvent_index = StartPoint.mainWindow.calList.getSelectedIndex() + 1;
						StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.add(InsertEvent_index, new OneRelayState(tstState, tstDate, tstTime, ModeSel, false));
						String event_plane = StartPoint.mainWindow.MainDeviceList.get(DevSel).CalendarStruct.CalendarSchedule.get(RelSel).OneRelayArray.get(InsertEvent_index).GetData();
						// Inserted into calModel at the same index as in OneRelayArray, keeping
						// the rows aligned.
						StartPoint.mainWindow.calModel.insertElementAt(event_plane, InsertEvent_index);
						StartPoint.mainWindow.calList.setSelectedIndex(InsertEvent_index);
					}
				}
				break;
			case 5  : //Show Calendar
				// Places the calendar window near BtnCalShow by adding up the x and y offsets of
				// the button, panel, tab and main window, shifted by 2 horizontally and 72
				// vertically.
				StartPoint.mainWindow.CalendarWindow.setLocation(StartPoint.mainWindow.BtnCalShow.getX()+StartPoint.mainWindow.MainWindow.getX()+StartPoint.mainWindow.panOneTime.getX()+StartPoint.mainWindow.MainTab.getX()+2,StartPoint.mainWindow.BtnCalShow.getY()+StartPoint.mainWindow.MainWindow.getY()+StartPoint.mainWindow.panOneTime.getY()+StartPoint.mainWindow.MainTab.getY()+72); //Change Location
				StartPoint.mainWindow.CalendarWindow.setVisible(true); //Show Calendar Window
				break;
			case 6  : //Set Current Time
				// Only the time field is filled; the date field is left as it is.
				StartPoint.mainWindow.OT_Time.setText(StartPoint.controller.currentTime()); //Get real time
				break;
			case 7  :  //Select Day from Calendar
				// The pattern gives a two-digit day and month and a four-digit year, separated by
				// dots.
				SimpleDateFormat simpleDateFormatC = new SimpleDateFormat("dd.MM.yyyy");
				StartPoint.mainWindow.OT_Date.setText(simpleDateFormatC.format(StartPoint.mainWindow.calendar1.getDate())); //Set selected date in "Date" TxtField
				// Picking a day also closes the picker, so no separate Close is needed.
				StartPoint.mainWindow.CalendarWindow.setVisible(false); //Hide Calendar Window
				break;
			case 8  : //Close Calendar
				StartPoint.mainWindow.CalendarWindow.setVisible(false); //Hide Calendar Window
				break;
			default : break;
			}
		}
	}
