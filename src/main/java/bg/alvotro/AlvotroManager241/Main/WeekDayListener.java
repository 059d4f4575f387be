/*
 * Handles a weekday checkbox for the relay chosen in jsSelRel. The action command is the day index
 * i, used in every per-day field array. Ticking a day saves its four time fields into WeekStruct
 * On, Off, On2 and Off2 at [day][relay], locks the fields, and sets toSetWeekDay for the relay.
 * Unticking unlocks the fields. Invalid input flips the checkbox back and shows an error, and the
 * last statement stores whatever state the checkbox ends in as Enable.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class WeekDayListener implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent e) //Actions performing by every checkbox
	{
		// jsSelRel counts relays from 1, while the WeekStruct arrays use 0-based relay indices.
		int relNum = (Integer.valueOf(StartPoint.mainWindow.jsSelRel.getValue().toString())) - 1;
		int i = Integer.parseInt(e.getActionCommand()); //(ID of checkbox)		
		boolean prov = StartPoint.mainWindow.cbDaysWeek[i].isSelected();
		// All four times must pass isValidTime, otherwise error 2 is shown.
		if ((StartPoint.controller.isValidTime(StartPoint.mainWindow.tfPanWeekOn[i].getText())) && (StartPoint.controller.isValidTime(StartPoint.mainWindow.tfPanWeekOff[i].getText())) && (StartPoint.controller.isValidTime(StartPoint.mainWindow.tfPanWeekOn2[i].getText())) && (StartPoint.controller.isValidTime(StartPoint.mainWindow.tfPanWeekOff2[i].getText())))
		{
			// Each on time is compared with each off time across both pairs. For example, On and
			// Off2 both reading "08:00" fails with error 1. The two on times are not compared with
			// each other, and neither are the two off times.
			if ((!StartPoint.mainWindow.tfPanWeekOn[i].getText().equals(StartPoint.mainWindow.tfPanWeekOff[i].getText())) &&
					(!StartPoint.mainWindow.tfPanWeekOn2[i].getText().equals(StartPoint.mainWindow.tfPanWeekOff[i].getText())) &&
					(!StartPoint.mainWindow.tfPanWeekOn[i].getText().equals(StartPoint.mainWindow.tfPanWeekOff2[i].getText())) &&
					(!StartPoint.mainWindow.tfPanWeekOn2[i].getText().equals(StartPoint.mainWindow.tfPanWeekOff2[i].getText())))
			{
				if (prov) //If checkbox is Selected, set temp Activation Time to the Area, lock TxtFields
				{
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.On[i][relNum] = StartPoint.mainWindow.tfPanWeekOn[i].getText();
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.Off[i][relNum] = StartPoint.mainWindow.tfPanWeekOff[i].getText();
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.On2[i][relNum] = StartPoint.mainWindow.tfPanWeekOn2[i].getText();
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.Off2[i][relNum] = StartPoint.mainWindow.tfPanWeekOff2[i].getText();					
					StartPoint.mainWindow.tfPanWeekOff[i].setEditable(false);
					StartPoint.mainWindow.tfPanWeekOn[i].setEditable(false);
					StartPoint.mainWindow.tfPanWeekOff2[i].setEditable(false);
					StartPoint.mainWindow.tfPanWeekOn2[i].setEditable(false);
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).toSetWeekDay[relNum] = true;
				}
				else
				{
					StartPoint.mainWindow.tfPanWeekOff[i].setEditable(true);
					StartPoint.mainWindow.tfPanWeekOn[i].setEditable(true);
					StartPoint.mainWindow.tfPanWeekOff2[i].setEditable(true);
					StartPoint.mainWindow.tfPanWeekOn2[i].setEditable(true);
				}
				// The day's Now button is usable only while the day is unticked.
				StartPoint.mainWindow.btnPanWeekNow[i].setEnabled(!prov);
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.Enable[i][relNum] = prov;
			}
			else
			{
				// Flips the checkbox back so it shows its state from before the click.
				StartPoint.mainWindow.cbDaysWeek[i].setSelected(!StartPoint.mainWindow.cbDaysWeek[i].isSelected());
				StartPoint.controller.showMessage(1, JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			StartPoint.mainWindow.cbDaysWeek[i].setSelected(!StartPoint.mainWindow.cbDaysWeek[i].isSelected());
			StartPoint.controller.showMessage(2, JOptionPane.ERROR_MESSAGE);
		}
		StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.Enable[i][relNum] = StartPoint.mainWindow.cbDaysWeek[i].isSelected(); //Set Activation to Area
	}
}
