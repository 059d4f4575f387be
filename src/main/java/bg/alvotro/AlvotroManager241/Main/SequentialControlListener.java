/*
 * Handles the sequential-control panel buttons for the selected device's SequentialStruct. Program
 * and Delay are parallel lists kept in step with the on-screen StateModel: add, insert, remove,
 * remove-all and set each touch the same index in all three. Playstate 0 is the state reached by
 * pressing Play, in which the button offers Pause and the editing buttons, list and delay spinner
 * are locked. Playstates 1 (after Reset) and 2 (after Pause) both show Play and unlock editing.
 * Position is cleared to 0 by Reset.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class SequentialControlListener implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		// Integer.valueOf throws NumberFormatException on a non-numeric command. Commands outside
		// 1 to 8 reach default and do nothing.
		int act = Integer.valueOf(e.getActionCommand());
		switch(act) {
		case 1: //Button Stop/Play
			// Starting or pausing needs at least one state in the list, otherwise error 7 is
			// shown.
			if (StartPoint.mainWindow.StateModel.getSize() > 0) 
			{
				// The current Playstate decides which way the button toggles.
				int ps = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Playstate;
				// Leaving state 0 sets Playstate 2. The button turns into Play, buttons 3 to 7,
				// the state list and the delay spinner are re-enabled, and label 5 is hidden
				// again.
				if (ps == 0) 
				{
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Playstate = 2;
					StartPoint.mainWindow.btnSysLater[0].setText("Play");
					StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_play.png"))));
					StartPoint.mainWindow.btnSysLater[0].setToolTipText("Play");
					StartPoint.mainWindow.btnSysLater[3].setEnabled(true);
					StartPoint.mainWindow.btnSysLater[4].setEnabled(true);
					StartPoint.mainWindow.btnSysLater[5].setEnabled(true);
					StartPoint.mainWindow.btnSysLater[6].setEnabled(true);
					StartPoint.mainWindow.btnSysLater[7].setEnabled(true);
					StartPoint.mainWindow.StateList.setEnabled(true);
					StartPoint.mainWindow.jsStateDelay.setVisible(true);
					StartPoint.mainWindow.labLaterStateDel[5].setVisible(false);
				} 
				else if (ps == 2 || ps == 1) 
				{
					StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Playstate = 0;
					// Entering state 0 from 1 or 2 turns the button into Pause and disables
					// buttons 3 to 7 and the state list, so the program cannot be edited in this
					// state. The delay spinner is swapped for label 5.
					StartPoint.mainWindow.btnSysLater[0].setText("Pause");
					StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_pause.png"))));
					StartPoint.mainWindow.btnSysLater[0].setToolTipText("Pause");
					StartPoint.mainWindow.btnSysLater[3].setEnabled(false);
					StartPoint.mainWindow.btnSysLater[4].setEnabled(false);
					StartPoint.mainWindow.btnSysLater[5].setEnabled(false);
					StartPoint.mainWindow.btnSysLater[6].setEnabled(false);
					StartPoint.mainWindow.btnSysLater[7].setEnabled(false);
					StartPoint.mainWindow.StateList.setEnabled(false);
					StartPoint.mainWindow.jsStateDelay.setVisible(false);
					StartPoint.mainWindow.labLaterStateDel[5].setVisible(true);
				}
			} 
			else
			{
				StartPoint.controller.showMessage(7, JOptionPane.ERROR_MESSAGE);
			}
			break;
		case 2: //Button Reset
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Position = 0; //Make Position 0
			// Resetting moves both the stored Position and the list selection back to the first
			// state, then applies the same Play layout as pausing, but with Playstate 1.
			StartPoint.mainWindow.StateList.setSelectedIndex(0);
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Playstate = 1;
			StartPoint.mainWindow.btnSysLater[0].setText("Play");
			StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_play.png"))));
			StartPoint.mainWindow.btnSysLater[0].setToolTipText("Play");
			StartPoint.mainWindow.btnSysLater[3].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[4].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[5].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[6].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[7].setEnabled(true);
			StartPoint.mainWindow.StateList.setEnabled(true);
			StartPoint.mainWindow.jsStateDelay.setVisible(true);
			StartPoint.mainWindow.labLaterStateDel[5].setVisible(false);
			break;
		case 3: //Button Rpt ON/OFF
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Repeat = !StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Repeat;
			// The button text names the action the next press performs: with Repeat now true it
			// reads "Rpt off".
			if (StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Repeat) 
			{
				StartPoint.mainWindow.btnSysLater[2].setText("Rpt off");
				StartPoint.mainWindow.btnSysLater[2].setToolTipText("Repeat OFF"); 
			} 
			else 
			{
				StartPoint.mainWindow.btnSysLater[2].setText("Rpt on");
				StartPoint.mainWindow.btnSysLater[2].setToolTipText("Repeat ON");
			}
			break;
		case 4: //Button Add
			// The spinner value is parsed from its text form into the delay for the new step.
			int delay4 = Integer.parseInt(StartPoint.mainWindow.jsStateDelay.getValue().toString()); 
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.add(delay4); 
			// The row text and the Program entry both come from getStateFromLaterButtons. Together
			// with the Delay add above, all three lists grow by one at the same last index.
			StartPoint.mainWindow.StateModel.addElement(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons());
			// Selects the new last row.
			StartPoint.mainWindow.StateList.setSelectedIndex(StartPoint.mainWindow.StateModel.getSize() - 1);
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Program.add(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons());
			break;
		case 5: //Button Insert
			// The insert position is one past the selected row, so no selection (-1) inserts at
			// index 0.
			int LastSelectedIndex5 = StartPoint.mainWindow.StateList.getSelectedIndex() + 1;
			StartPoint.mainWindow.StateModel.insertElementAt(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons(), LastSelectedIndex5);
			int delay5 = Integer.parseInt(StartPoint.mainWindow.jsStateDelay.getValue().toString()); //Get Delay
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.add(LastSelectedIndex5, delay5); //Insert Delay in list at specified place
			// The inserted row is selected. The Program entry is added at the same index so that
			// row, delay and state stay aligned.
			StartPoint.mainWindow.StateList.setSelectedIndex(LastSelectedIndex5);
			StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Program.add(LastSelectedIndex5, StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons()); //Insert State in list at specified place
			break;
		case 6: //Button Remove
			if (StartPoint.mainWindow.StateModel.getSize() > 0 && StartPoint.mainWindow.StateList.getSelectedIndex() < 0)
			{
				StartPoint.controller.showMessage(19, JOptionPane.ERROR_MESSAGE);
			}
			else if (StartPoint.mainWindow.StateModel.getSize() > 0)
			{
				// One index is removed from StateModel, Program and Delay alike.
				int ListSelected_index = StartPoint.mainWindow.StateList.getSelectedIndex();
				StartPoint.mainWindow.StateModel.remove(ListSelected_index);
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Program.remove(ListSelected_index);
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.remove(ListSelected_index);
				// Keeps a selection after removal: the row that moved into the gap, or the new
				// last row when the last one was removed.
				if (StartPoint.mainWindow.StateModel.getSize() > 0)
				{
					if (ListSelected_index < StartPoint.mainWindow.StateModel.getSize()) 
					{
						StartPoint.mainWindow.StateList.setSelectedIndex(ListSelected_index);
					} 
					else
					{
						StartPoint.mainWindow.StateList.setSelectedIndex(StartPoint.mainWindow.StateModel.getSize() - 1);
					}
				}
			} 
			else
			{
				StartPoint.controller.showMessage(7, JOptionPane.ERROR_MESSAGE);
			}
			break;
		case 7: //Button Remove All
			if (StartPoint.mainWindow.StateModel.getSize() > 0)
			{
				// Empties the view and both stored lists together; an already empty list gives
				// error 7.
				StartPoint.mainWindow.StateModel.removeAllElements();
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Program.clear();
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.clear();
			}
			else
			{
				StartPoint.controller.showMessage(7, JOptionPane.ERROR_MESSAGE);
			}
			break;
		case 8: //Button SET
			if (StartPoint.mainWindow.StateModel.getSize() > 0 && StartPoint.mainWindow.StateList.getSelectedIndex() >= 0)
			{
				// Overwrites the selected row with the current button state; an empty list or no
				// selected row gives error 19 instead.
				StartPoint.mainWindow.StateModel.setElementAt(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons(), StartPoint.mainWindow.StateList.getSelectedIndex()); //Set selected element with new data
				int selected_element = StartPoint.mainWindow.StateList.getSelectedIndex(); //Find Selected Element Position
				int delay8 = Integer.parseInt(StartPoint.mainWindow.jsStateDelay.getValue().toString()); //Get Delay
				// The state is read from the buttons again, giving the same value that was just
				// written to the row, and is stored at the selected index together with the
				// spinner delay.
				String program8 = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).getStateFromLaterButtons(); //Get Program from Later Buttons
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Program.set(selected_element, program8); //Set State in list
				StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).SequentialStruct.Delay.set(selected_element, delay8); //Set New Delay in list
			}
			else
			{
				StartPoint.controller.showMessage(19, JOptionPane.ERROR_MESSAGE);
			}
			break;
		default: break;
		}
	}
}
