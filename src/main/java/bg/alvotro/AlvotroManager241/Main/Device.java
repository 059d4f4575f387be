/*
 * Models one relay board for a Swing control program. It keeps the relay names and states, the
 * per-relay settings of five modes held in inner structs, and the connection parameters, and it
 * draws that data into the shared main window reached through StartPoint. Paint fills every tab
 * for the selected device and calls the Draw*Panel, status and indicator helpers, which do nothing
 * visible unless this device is the one selected in the device list. The inner Loop, a TimerTask,
 * does the work at run time: it counts down tick counters, lets each relay's mode request a state
 * through ReqForChange and tempStates, copies the result into relStates, then pushes relStates to
 * the board with the abstract SetAllRelays and refreshes the bulbs. When the status is neither 0
 * nor 4, the same loop counts down temRecTout and calls Reconnect instead, while subclasses supply
 * the board-specific I/O and settings through the abstract methods.
 */
package bg.alvotro.AlvotroManager241.Main;

import bg.alvotro.AlvotroManager241.Main.Calendar.OneRelaySchedule;
import constants.UiConstants;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SpinnerNumberModel;

/**
 * Base class that holds the data, mode settings and state loop of a relay
 * board. It is serializable so that devices can be saved and loaded.
 */
public abstract class Device implements Serializable {
	// **Device PARAMETERS
	// Image file name of the board
	public String imgName;
	// Name of the board
	public String devName;
	// Number of the device
	public int devNumber;
	// Description shown as tooltip of the device image
	public String devInfo;
	// Integer device type
	public int devType;
	// link with link where can buy that board
	public String BuyItLink;
	// Array String of relays Names
	public String[] relNames;
	/** Array Integer of relay States: '1' or '0' */
	public int[] relStates;

	// *********
	// **Loop PARAMETERS
	// Flag that make all relay ON of current board.

	public boolean flagSettAllRelaysOn = false;

	// Flag that make all relay OFF of current board.
	public boolean flagSettAllRelaysOff = false;

	/**
	 * Connection status of the device: 0 and 4 mean connected, 1 means a
	 * broken link.
	 */
	public int devStatus = 3;

	/** Countdown of loop ticks until the next reconnect attempt */
	public int temRecTout = 200;
	/**
	 * [] Boolean array flag that makes the week mode recompute the relay
	 * state from the schedule instead of waiting for an exact switching time
	 */
	public boolean[] toSetWeekDay;
	/**
	 * Integer array flag: 1 when the state in tempStates has to be applied to
	 * the relay
	 */
	public int[] ReqForChange;

	/**
	 * [][] Integer array which hold last values of each relay in each mode for
	 * period\loop time. Is used for e.g.: when switch from Week mode to
	 * Calendar mode for example, STATE of the relay where was its previous
	 * STATE.
	 */
	public int[][] tempStates;

	// *********
	// Connection properties

	// ####### TCP/IP Connection properties
	/** IP address of network devices */
	public String IP;
	/** Password for accessing device */
	public String Pass;
	/** port for connection with device */
	public String Port;

	// >>>>>>>>>>>>>>>>>>

	// ################# SERIAL CONNECTIVITY PROPERTIES
	// SERIAL MODE PARAMETERS
	/** Serial address of the board */
	public String SerAddr;
	/** Type of the USB converter */
	public String ConverterType;

	/** String FTDI ID used for serial connectivity */
	public String myFTDI_ID;
	/**
	 * Selected USB device Integer NUMBER, used when we have more than one USB
	 * converter devices
	 */
	public int SelectedDevice;
	/** String USB converter Com Port Name */
	public String myCOM_PORT;
	/** Integer serial Baud Rate */
	public int myBAUD_RATE;

	// SERIAL MODE PARAMETERS
	// /END**Connection properties end>>>>>>>>>>>>>>>>

	// *****************************
	// ********* Facility variables
	/** Countdown of loop ticks between two checks of the week schedule */
	public int tempCountWeek = 5;
	/** Countdown of loop ticks between two checks of the calendar schedule */
	public int tempCountCal = 5;
	/**
	 * Integer array which hold last temporary value of delay for single shot
	 * mode for that key.
	 */
	public int[] SingleShootCounter_Temp;

	/** Number of Relays. */
	public int relNumber;

	// *****************************
	// ********* Modes classes

	// CONTROL MODE class
	/*
	 * Control CONTROL mode class which holds SingleShootCounter, SingleShoot
	 * state and Relay mode.
	 */
	public class ControlS implements Serializable {

		/**
		 * []Integer array which hold mode for each board Relay relay mode can
		 * be from 0-"Control mode" and 4-"Pulse mode" 0""Control mode" 1"Later"
		 * 2"Week mode" 3"Calendar mode" 4"Multi mode" (period for ON +
		 * period for OFF = *n number)
		 */
		public int[] relMode;

		/** Configured single shot delay of each relay. */
		public int[] SingleShootCounter;

		/**
		 * Sizes both per-relay arrays to count, so every relay starts in mode 0 with a configured
		 * delay of 0. It also replaces the Device's own SingleShootCounter_Temp with a fresh array
		 * filled with -1, which Loop reads as "no single shot running", so building a new ControlS
		 * cancels any countdown that was in progress.
		 */
		ControlS(int count) {
			relMode = new int[count];
			SingleShootCounter = new int[count];
			SingleShootCounter_Temp = new int[count];
			for (int i = 0; i < count; i++)
				SingleShootCounter_Temp[i] = -1;

		}
	}

	/** ControlStruct object for "ControlClass" and managing it settings */
	public ControlS ControlStruct;

	// Later class
	// **************************************************************************************
	/** Sequential class for sequential mode of a device */
	public class SequentialS implements Serializable {
		/** Integer variable which hold Current postion of a Sequential program */
		public int Position;
		/** Delay counter for Sequential Program in 100 ms */
		public int Time;
		/**
		 * Integer playState: 0 = 'play state' 1 = 'pause state' 2 = 'stop state'
		 */
		public int Playstate;
		/**
		 * Boolean flag: when "Repeat" button is active this flag is set to true
		 * and when program came to its last position program start to be play
		 * from the begin.
		 */
		public boolean Repeat;

		/**
		 * ArrayList Program which hold the sequential program(E.g.:
		 * "1111000", 0000001111,..etc).
		 */
		public ArrayList Program;

		/** ArrayList with the delay of each step of the program. */
		public ArrayList Delay;

		/**
		 * Starts with an empty program at position 0 and Playstate 2, so Loop's sequential step,
		 * which needs Playstate 0, stays idle until play is set. Program and Delay are parallel
		 * lists: Loop reads Delay.get(Position) whenever Position moves, so every step needs a
		 * delay entry whose toString parses as an int.
		 */
		public SequentialS() {
			Position = 0;
			Time = 0;
			Playstate = 2;
			Repeat = false;
			Program = new ArrayList();
			Delay = new ArrayList();
		}
	}

	// /END Sequential class
	public SequentialS SequentialStruct;

	// Week class
	// ****************************************************************************************************
	public class WeekS implements Serializable {

		/**
		 * Hold last selectet relay number from Snipper when we quit window from
		 * settings this will be shown when open window again
		 */
		public int lastSelectedRelayNumber;

		/** Whether the schedule of a week day is active for a relay. */
		public boolean[][] Enable;
		/** String[7][relays] time ON for week mode */
		public String[][] On;
		/** String[7][relays] time OFF for week mode */
		public String[][] Off;
		/** String[7][relays] second time ON, used when enabled in the options */
		public String[][] On2;
		/** String[7][relays] second time OFF, used when enabled in the options */
		public String[][] Off2;
		/**
		 * Per-day, per-relay int table shaped like On and Off, 7 rows by relay count.
		 */
		public int[][] flagOnOff;

		/**
		 * Rows are days of the week, which Loop indexes 0 for Sunday to 6 for Saturday, and
		 * columns are relays. Every time string starts null and every Enable entry false, so a
		 * relay in week mode does nothing until a day is enabled. lastSelectedRelayNumber is
		 * 1-based and Paint subtracts 1 before indexing these tables.
		 */
		WeekS(int count) {
			lastSelectedRelayNumber = 1;
			On = new String[7][count];
			Off = new String[7][count];
			On2 = new String[7][count];
			Off2 = new String[7][count];
			flagOnOff = new int[7][count];
			Enable = new boolean[7][count];
		}
	}

	/** WeekStruct object for "WeekClass" and managing it settings */
	public WeekS WeekStruct;

	/** CalendarStruct object for "Calendar class" and managing it settings */
	public CalendarS CalendarStruct;

	// **********************************************************************************
	// Calendar class
	// **********************************************************************************

	public class CalendarS implements Serializable {

		/**
		 * Hold last selectet relay number from Snipper when we quit window from
		 * settings this will be shown when open window again
		 */
		public int lastSelectedRelayNumber;
		/**
		 * Multi dimansional array list where whole calendaris
		 * CalendarSchedule.get(2)//-->OneRelaySchedule .get(2)//-->OneRealyState
		 * .get(1)//-->time 2nd relay, 2nd calendar, and second -time
		 */
		public ArrayList<OneRelaySchedule> CalendarSchedule;

		/**
		 * Adds one empty OneRelaySchedule per relay, so CalendarSchedule.get(i) in Loop and
		 * DrawCalendarPanel finds relay i's entries by position; the list must hold at least
		 * relNumber schedules.
		 */
		CalendarS(int count) {
			lastSelectedRelayNumber = 1;
			CalendarSchedule = new ArrayList();
			for (int i = 0; i < count; i++) {
				CalendarSchedule.add(new OneRelaySchedule());
			}
		}

	}

	// *****************************
	// ********* Pulse class
	// *****************************
	public class PulsS implements Serializable {

		/**
		 * [] Integer variables for the program/role 1/2, which keep values in
		 * seconds*10, for which one relay is to stay ON/OFF in Multi
		 */
		public int[] OnPeriod;
		/**
		 * Length of the OFF phase, counted in Loop runs where count is 0, not in raw runs; Loop
		 * loads OffPeriod - 1 into tempMultiOff when an OFF phase starts.
		 */
		public int[] OffPeriod;

		/**
		 * [] Integer variables for the program1/2, which keep seconds*10, which
		 * serve as counters for switching ON/OFF the relays in Multi
		 */
		public int[] tempMultiOn;
		/**
		 * Phase selector as well as counter: -1 means the relay is in its ON phase and tempMultiOn
		 * is counting, any other value means the OFF phase is counting down.
		 */
		public int[] tempMultiOff;

		/**
		 * [] Integer variable for the program 2, which keeps number of pulses
		 * needed for the period of n*(On+Off)
		 */
		public int[] NPulses;
		/**
		 * [] Integer variable for the program 2, which diminishes its initial
		 * value at the start of each pulse, to stop the pulses if this variable
		 * reaches the value of 1 ( it is always a different value, than the one
		 * initially set in a NPulses )
		 */
		public int[] tempNPulses;

		/**
		 * [] Boolean flag set by control panels, which enables or disables
		 * Pulse1/2 functionality
		 */
		public boolean[] enable;

		/**
		 * The defaults give 1 counted tick ON and 2 OFF. tempMultiOn = -1 with tempMultiOff = 0
		 * puts each relay at the end of an OFF phase, so the first counted tick after enabling
		 * switches it ON. Traced with the defaults: tick 1 requests ON (tempMultiOn = 0), tick 2
		 * requests OFF (tempMultiOff = 1), tick 3 counts down to 0, tick 4 requests ON again, a
		 * 3-tick cycle.
		 */
		PulsS(int count) {
			OnPeriod = new int[count];
			OffPeriod = new int[count];

			tempMultiOn = new int[count];
			tempMultiOff = new int[count];

			NPulses = new int[count];
			tempNPulses = new int[count];

			enable = new boolean[count];

			for (int i = 0; i < count; i++) {
				OnPeriod[i] = 1;
				OffPeriod[i] = 2;
				tempMultiOn[i] = -1;
				tempMultiOff[i] = 0;
				NPulses[i] = 0;
				tempNPulses[i] = 0;
			}
		}

	}

	/** PulsStruct object for "Pulse" class and managing it settings */
	public PulsS PulsStruct;

	// *****************************
	// ********* Timer class
	/** Java.util.timer variable fro Loop class on a Device class */
	public Timer MyTimer;
	/**
	 * Created together with the Device, so Loop's count initializer reads comboRefrTime at that
	 * moment; the main window must already exist when any Device is constructed.
	 */
	public Loop MyLoop = new Loop();

	/**
	 * This constructor assigns no arrays or mode structs; relStates, relNames, ReqForChange,
	 * tempStates, toSetWeekDay and the mode structs must be set before Paint or Loop uses them.
	 */
	Device() {
	}

	// Return TRUE if me button is selected
	public boolean IsMeSelected() {
		// A selection of -1 means nothing is selected and is rejected before it can be used as a
		// list index; otherwise this device is compared with equals against the device at that
		// index.
		int selectedIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
		if (selectedIndex < 0) {
			return false;
		}
		if (equals(StartPoint.mainWindow.MainDeviceList.get(selectedIndex))) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Setup relay indicators in upper Jpanel: ON OFF FORBIDDEN. NOT EDITABLE
	 * FUNCTION
	 */
	public void RefreshIndicatorsGUI() {
		// Walks a fixed 16 indicator slots, enabling the first relNumber and disabling the rest,
		// so only the first 16 relays get an indicator.
		for (int i = 0; i < 16; i++) {

			if (i < relNumber) {

				// Modify components
				StartPoint.mainWindow.IndImageLabel[i].setEnabled(true);

			} else {

				// Modify components
				StartPoint.mainWindow.IndImageLabel[i].setEnabled(false);

			}
		}

		// Shrinks the panel to 41 pixels per relay so the disabled slots are cut off; with 8
		// relays the panel becomes 328 pixels wide.
		StartPoint.mainWindow.indPan.setSize(41 * relNumber, StartPoint.mainWindow.indPan.getHeight());
	}

	/**
	 * Setup relay indicators in upper JPanel or selected device relay STATES:
	 * dali e vklu4ena ili izklu4ena dali e drugiq MOD.
	 */
	public void RefreshIndicators() {
		int i;

		// protect from blinking when selection in list is -1
		if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0 && IsMeSelected()) {

			// State 0 picks the off bulb and any other value the on bulb. The tooltip names the
			// relay 1-based and looks up the mode name by relMode, so every relMode value must be
			// a valid index into UiConstants.modeNames.
			for (i = 0; i < relNumber; i++) {

				// Modify components on/off
				StartPoint.mainWindow.IndImageLabel[i].setEnabled(true);
				if (relStates[i] == 0) {
					StartPoint.mainWindow.IndImageIcon[i]
							.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/lightbulb_off.png")));
					StartPoint.mainWindow.IndImageLabel[i]
							.setToolTipText(relNames[i] + " (Relay " + (i + 1) + ") is OFF " + "[" + UiConstants.modeNames[ControlStruct.relMode[i]] + " mode]");
				} else {
					StartPoint.mainWindow.IndImageIcon[i]
							.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/lightbulb.png")));
					StartPoint.mainWindow.IndImageLabel[i]
							.setToolTipText(relNames[i] + " (Relay " + (i + 1) + ") is ON " + "[" + UiConstants.modeNames[ControlStruct.relMode[i]] + " mode]");
				}
				StartPoint.mainWindow.IndImageLabel[i].setIcon(StartPoint.mainWindow.IndImageIcon[i]);

				// Flush components
				StartPoint.mainWindow.IndImage[i].repaint();

			}
			StartPoint.mainWindow.indPan.repaint();

		} else
			return;

	}

	/**
	 * Set "Unknown" relay indicators in upper Jpanel or can't read selected
	 * device relay STATES: dali e vklu4ena ili izklu4ena dali e drugiq MOD.
	 */
	public void SetUnknownIndiators() {
		int i;

		// protect from blinking when selection in list is -1
		if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0 && StartPoint.mainWindow.MainDeviceList.size() > 0 && IsMeSelected()) {

			// Unlike RefreshIndicators, this also requires a non-empty device list. Each bulb gets
			// the on image but a disabled label and an UNKNOWN tooltip; Paint and Loop call this
			// whenever the status is neither 0 nor 4.
			for (i = 0; i < relNumber; i++) {

				// Modify components on/off
				StartPoint.mainWindow.IndImageLabel[i].setEnabled(false);
				StartPoint.mainWindow.IndImageIcon[i]
						.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/lightbulb.png")));

				StartPoint.mainWindow.IndImageLabel[i]
						.setToolTipText(relNames[i] + " (Relay " + (i + 1) + ") is UNKNOWN " + "[" + UiConstants.modeNames[ControlStruct.relMode[i]] + " mode]");
				StartPoint.mainWindow.IndImageLabel[i].setIcon(StartPoint.mainWindow.IndImageIcon[i]);

				// Flush components
				StartPoint.mainWindow.IndImage[i].repaint();

			}
			StartPoint.mainWindow.indPan.repaint();

		} else
			return;

	}

	/**
	 * Board I/O is left to each board type. Loop treats a Reconnect result of 0 as connected and
	 * passes that result to UpdateConStatPanel as the new status, and it sends relStates to the
	 * board through SetAllRelays.
	 */
	public abstract int Connect();

	public abstract int Reconnect();

	public abstract int Disconnect();

	public abstract int Refresh();

	public abstract void ScanForDevices();

	public abstract void SettCombo2_Event();

	public abstract int SettText1_Event();

	public abstract int[] GetAllRelays();

	public abstract void SettText4_Event();

	public abstract void SetAllRelays(int[] myRelState);

	public abstract void PaintSettingsPanel();

	public abstract void SetDeviceSettings();

	public abstract void GetDeviceSettings();

	public abstract void ChangeSettingsPanel();

	public abstract void SettCombo1_Event();

	/**
	 * Reads the Later-mode buttons back into a program string, one character per relay in relay
	 * order: a button at y = 30 counts as '1' and any other position as '0'. With 4 relays and
	 * buttons 0 and 3 raised the result is "1001", the inverse of SetLaterButtonsFromList.
	 */
	String getStateFromLaterButtons() {
		String iState = "";

		for (int i = 0; i < relNumber; i++) {
			if (StartPoint.mainWindow.btnLater[i].getY() == 30) {
				iState = iState + "1";
			} else {
				iState = iState + "0";
			}
		}
		return iState;
	}

	/** Function set relays STATE from "i" future station */
	void SetLaterButtonsFromList(String ithState) {
		int i;

		// Walks the string rather than relNumber, so the string must not be longer than the button
		// array. Each button goes to x = 36 * i + 60 and to y = 30 for '1' or 130 otherwise; relay
		// index 2 lands at x = 132.
		for (i = 0; i < ithState.length(); i++) {
			if (ithState.charAt(i) == '1') {
				StartPoint.mainWindow.btnLater[i].setBounds(36 * i + 60, 30, 35, 30);
			} else {
				StartPoint.mainWindow.btnLater[i].setBounds(36 * i + 60, 130, 35, 30);
			}
		}
	}

	/** Function Draws Controller panel(EDITABLE). */
	public void DrawControlPanel(int i) {
		boolean nState;

		/**
		 * ENABLE-disable Relay Components and show them. Set Relay Controls
		 */
		if (ControlStruct.relMode[i] == 0)
			nState = true;
		else
			nState = false;

		// Modify components
		// board
		StartPoint.mainWindow.RelayOff[i].setEnabled(nState);
		// The control-mode widgets of relay i are enabled only when its mode is 0 and disabled in
		// every other mode; their visibility is set by Paint.
		StartPoint.mainWindow.RelayOn[i].setEnabled(nState);
		StartPoint.mainWindow.cbSetAllRelays[i].setEnabled(nState);
		StartPoint.mainWindow.labControl[i].setEnabled(nState);
		StartPoint.mainWindow.jsSingleShoot[i].setEnabled(nState);
		StartPoint.mainWindow.labCounterSingleShoot[i].setEnabled(nState);

	}

	/** Function Draws Sequential panel. */
	protected void DrawSeqPanel(int i) {
		boolean nState;

		// Mode 1 is the Later (sequential) mode; relay i's Later button can be clicked only then.
		if (ControlStruct.relMode[i] == 1)
			nState = true;
		else
			nState = false;

		// Modify components
		StartPoint.mainWindow.btnLater[i].setEnabled(nState);

	}

	/** Function Draws Week panel. */
	protected void DrawWeekPanel(int i) {
		int j;
		boolean nState;

		// Enable week components only in week mode
		if (ControlStruct.relMode[i] == 2)
			nState = true;
		else
			nState = false;

		// Modify components
		for (j = 0; j < 7; j++) { // Cycle for de-select checkboxes control

			// Copies relay i's seven day rows into the week panel. A day's time fields and Now
			// button are editable only when the relay is in mode 2 and that day is not enabled, so
			// an active day's times stay locked until its checkbox is cleared; the checkbox itself
			// follows the mode alone.
			boolean checkEnable = WeekStruct.Enable[j][i];
			StartPoint.mainWindow.cbDaysWeek[j].setSelected(checkEnable);
			StartPoint.mainWindow.tfPanWeekOn[j].setText(WeekStruct.On[j][i]);
			StartPoint.mainWindow.tfPanWeekOff[j].setText(WeekStruct.Off[j][i]); // tfPanWeekOff
			StartPoint.mainWindow.tfPanWeekOn2[j].setText(WeekStruct.On2[j][i]);
			StartPoint.mainWindow.tfPanWeekOff2[j].setText(WeekStruct.Off2[j][i]); // tfPanWeekOff2

			StartPoint.mainWindow.cbDaysWeek[j].setEnabled(nState);
			StartPoint.mainWindow.tfPanWeekOff[j].setEditable(!checkEnable & nState);
			StartPoint.mainWindow.tfPanWeekOn[j].setEditable(!checkEnable & nState);
			StartPoint.mainWindow.btnPanWeekNow[j].setEnabled(!checkEnable & nState);
			StartPoint.mainWindow.labDaysWeek[j].setEnabled(nState);
			StartPoint.mainWindow.labPanWeekAct.setEnabled(!checkEnable & nState);
			StartPoint.mainWindow.labPanWeekOn1.setEnabled(!checkEnable & nState);
			StartPoint.mainWindow.labPanWeekOff1.setEnabled(!checkEnable & nState);
			StartPoint.mainWindow.labPanWeekOn2.setEnabled(!checkEnable & nState);
			StartPoint.mainWindow.labPanWeekOff2.setEnabled(!checkEnable & nState);

			// SET on2 and off2 Textfield to be editable only when use on2 off2
			// on icon
			StartPoint.mainWindow.tfPanWeekOff2[j].setEditable(!checkEnable & nState);
			StartPoint.mainWindow.tfPanWeekOn2[j].setEditable(!checkEnable & nState);

		}
	}

	/** Function Draws Calendar panel. (EDITABLE). */
	public void DrawCalendarPanel(int i) {

		// Draws Calendar panel. (EDITABLE).
		if(IsMeSelected() && Integer.parseInt(StartPoint.mainWindow.jsSelRelOT.getValue().toString())==i+1){

		// Reached only for the selected device and only when the relay spinner shows relay i + 1,
		// because the list model is shared by all relays. Loop calls this after every calendar
		// hit, and the guard keeps those calls from refilling the panel while another relay is on
		// show.
		int nSelected_Index;
		boolean nState;
		nSelected_Index = StartPoint.mainWindow.MyList.getSelectedIndex();

		// Enable calendar components only in calendar mode
		if (ControlStruct.relMode[i] == 3)
			nState = true;
		else
			nState = false;

		// *******************************************************
		// Modify JList component
		StartPoint.mainWindow.calModel.removeAllElements();

		// Refills the list from the device at the selected index, which equals this one since
		// IsMeSelected held. Each entry's GetData text becomes one row in schedule order, and the
		// last row is then selected.
		for (int j = 0; j < StartPoint.mainWindow.MainDeviceList.get(nSelected_Index).CalendarStruct.CalendarSchedule.get(i).OneRelayArray.size(); j++) {
			String myElToAdd = StartPoint.mainWindow.MainDeviceList.get(nSelected_Index).CalendarStruct.CalendarSchedule.get(i).OneRelayArray
					.get(j).GetData();
			StartPoint.mainWindow.calModel.addElement(myElToAdd);
		}
		// see last selected item
		if (StartPoint.mainWindow.MainDeviceList.get(nSelected_Index).CalendarStruct.CalendarSchedule.get(i).OneRelayArray.size() > 0)
			StartPoint.mainWindow.calList
					.setSelectedIndex(StartPoint.mainWindow.MainDeviceList.get(nSelected_Index).CalendarStruct.CalendarSchedule.get(i).OneRelayArray.size() - 1);

		// *******************************************************

		// Modify components
		StartPoint.mainWindow.calList.setEnabled(nState);
		// Every calendar editing widget follows the mode: enabled only when relay i is in mode 3.
		StartPoint.mainWindow.OT_OnOff.setEnabled(nState);
		StartPoint.mainWindow.OT_Date.setEnabled(nState);
		StartPoint.mainWindow.OT_Time.setEnabled(nState);
		StartPoint.mainWindow.OT_SpDate_Wd_Ed.setEnabled(nState);
		StartPoint.mainWindow.labAT.setEnabled(nState);
		StartPoint.mainWindow.labSet.setEnabled(nState);
		StartPoint.mainWindow.labSch.setEnabled(nState);
		StartPoint.mainWindow.labList.setEnabled(nState);

		// The five calendar system buttons are toggled along with the rest.
		for (int j = 0; j < 5; j++)
			StartPoint.mainWindow.btnSysCal[j].setEnabled(nState);

		StartPoint.mainWindow.BtnCalShow.setEnabled(nState);
		StartPoint.mainWindow.BtnTimeShow.setEnabled(nState);
	
		
		}

	}

	/** Function Draws Pulse panel. */
	protected void DrawPulsePanel(int i) {
		boolean nState;

		// Enable pulse components only in pulse mode
		if (ControlStruct.relMode[i] == 4)
			nState = true;
		else
			nState = false;

		// Modify components
		StartPoint.mainWindow.labMulti[i].setEnabled(nState);
		// Mode 4 is the pulse (Multi) mode; relay i's period, count and activate controls are
		// enabled only then.
		StartPoint.mainWindow.jsMultiOff[i].setEnabled(nState);
		StartPoint.mainWindow.jsMultiOn[i].setEnabled(nState);
		StartPoint.mainWindow.cbMultiAct[i].setEnabled(nState);
		StartPoint.mainWindow.cbMultiAct[i].setEnabled(nState);
		StartPoint.mainWindow.labMultiOff[i].setEnabled(nState);
		StartPoint.mainWindow.labMultiOn[i].setEnabled(nState);
		StartPoint.mainWindow.jsNPulses[i].setEnabled(nState);
		StartPoint.mainWindow.labNPulses[i].setEnabled(nState);

	}

	/**
	 * Function that draws Device tab with its settings.
	 */
	protected void Paint() {

		// *************** Draw control tab panel (Do not PAINT when not
		// necessary))
		
		if(!IsMeSelected()){
			// Everything below writes to widgets shared by all devices, so a device that is not
			// selected returns here and leaves the selected device's view intact.
			return;
		}

		// *******************************************************
		// DRAW Relay components
		// *******************************************************

		for (int i = 0; i < 16; i++) {

			// Slots past relNumber are hidden. For real relays the ON/OFF buttons mirror the state
			// only in mode 0; in any other mode the slot is drawn as if the relay were off.
			if (i < relNumber) {
				// Modify components
				StartPoint.mainWindow.GroupBox[i].setVisible(true);
				// board

				// set visible OR unvisible
				if (ControlStruct.relMode[i] == 0) {
					// In control mode an OFF relay shows the ON button and the delay spinner. An
					// ON relay shows the OFF button and, while SingleShootCounter_Temp is above 0,
					// the remaining count in place of the spinner.
					if (relStates[i] == 0) {// relay ----is OFF
						StartPoint.mainWindow.RelayOff[i].setVisible(false);
						StartPoint.mainWindow.RelayOn[i].setVisible(true);
						StartPoint.mainWindow.cbSetAllRelays[i].setSelected(false);
						StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
					} else {
						// relay ----is ON
						StartPoint.mainWindow.RelayOn[i].setVisible(false);
						StartPoint.mainWindow.RelayOff[i].setVisible(true);
						StartPoint.mainWindow.cbSetAllRelays[i].setSelected(true);
						StartPoint.mainWindow.jsSingleShoot[i].setVisible(false);

						if (SingleShootCounter_Temp[i] > 0) {
							StartPoint.mainWindow.labCounterSingleShoot[i].setText(String.valueOf((float) SingleShootCounter_Temp[i] / 10));
						} else {
							StartPoint.mainWindow.labCounterSingleShoot[i].setText("");
						}

					}
				} else {
					// not in control mode
					StartPoint.mainWindow.RelayOff[i].setVisible(false);
					StartPoint.mainWindow.RelayOn[i].setVisible(true);
					StartPoint.mainWindow.cbSetAllRelays[i].setSelected(false);
					StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
				}

				// board
				StartPoint.mainWindow.labControl[i].setText(relNames[i]);
				StartPoint.mainWindow.comboContrMode[i].setSelectedIndex(ControlStruct.relMode[i]);
				// board

				StartPoint.mainWindow.cbSetAllRelays[i].setVisible(true);
				StartPoint.mainWindow.labSetAllRelays[i].setVisible(true);
				// New spinner models are built from the stored settings on each paint: single shot
				// 0 to 1000000, pulse ON and OFF periods 1 to 10000, pulse count 0 to 10000.
				// SpinnerNumberModel rejects an initial value outside its bounds, so the stored
				// values must lie in these ranges.
				SpinnerNumberModel JUNK2 = new SpinnerNumberModel(ControlStruct.SingleShootCounter[i], 0, 1000000, 1);
				StartPoint.mainWindow.jsSingleShoot[i].setModel(JUNK2);
				// board
				StartPoint.mainWindow.btnLater[i].setVisible(true);
				StartPoint.mainWindow.labBtnLater[i].setVisible(true);
				StartPoint.mainWindow.gbMulti[i].setVisible(true);
				// Multi panel
				StartPoint.mainWindow.labMulti[i].setText(relNames[i]);
				SpinnerNumberModel JUNK4 = new SpinnerNumberModel(PulsStruct.OffPeriod[i], 1, 10000, 1);
				StartPoint.mainWindow.jsMultiOff[i].setModel(JUNK4);
				SpinnerNumberModel JUNK5 = new SpinnerNumberModel(PulsStruct.OnPeriod[i], 1, 10000, 1);
				StartPoint.mainWindow.jsMultiOn[i].setModel(JUNK5);
				StartPoint.mainWindow.cbMultiAct[i].setSelected(PulsStruct.enable[i]);
				SpinnerNumberModel JUNK6 = new SpinnerNumberModel(PulsStruct.NPulses[i], 0, 10000, 1);
				StartPoint.mainWindow.jsNPulses[i].setModel(JUNK6);

				// Settings panel
				StartPoint.mainWindow.gbSett[i].setVisible(true);
				StartPoint.mainWindow.settTFName[i].setText(relNames[i]);

				/****
				 * Draw Clients modes, change colors of control box
				 **/
				StartPoint.controller.updateTooltips(i, devStatus);

			} else {
				// Modify components
				StartPoint.mainWindow.GroupBox[i].setVisible(false);
				StartPoint.mainWindow.labSetAllRelays[i].setVisible(false);
				StartPoint.mainWindow.cbSetAllRelays[i].setVisible(false);
				StartPoint.mainWindow.btnLater[i].setVisible(false);
				StartPoint.mainWindow.labBtnLater[i].setVisible(false);
				StartPoint.mainWindow.gbMulti[i].setVisible(false);
				StartPoint.mainWindow.gbSett[i].setVisible(false);
			}

			// board
			StartPoint.mainWindow.RelayOff[i].setEnabled(false);
			StartPoint.mainWindow.RelayOn[i].setEnabled(false);
			StartPoint.mainWindow.labControl[i].setEnabled(false);
			StartPoint.mainWindow.cbSetAllRelays[i].setEnabled(false);
			StartPoint.mainWindow.jsSingleShoot[i].setEnabled(false);
			// board
			StartPoint.mainWindow.btnLater[i].setEnabled(false);
			// Multi panel
			StartPoint.mainWindow.labMulti[i].setEnabled(false);
			StartPoint.mainWindow.jsMultiOff[i].setEnabled(false);
			StartPoint.mainWindow.jsMultiOn[i].setEnabled(false);
			StartPoint.mainWindow.cbMultiAct[i].setEnabled(false);
			StartPoint.mainWindow.jsNPulses[i].setEnabled(false);

			// For real relays the combo was just set from relMode, so this follows the stored
			// mode. Modes 2 and 3 fall to default because their widgets live in the week and
			// calendar panels drawn further down.
			switch (StartPoint.mainWindow.comboContrMode[i].getSelectedIndex()) {
			case 0:
				StartPoint.mainWindow.RelayOff[i].setEnabled(true);
				StartPoint.mainWindow.RelayOn[i].setEnabled(true);
				StartPoint.mainWindow.labControl[i].setEnabled(true);
				StartPoint.mainWindow.cbSetAllRelays[i].setEnabled(true);
				StartPoint.mainWindow.jsSingleShoot[i].setEnabled(true);
				break;
			case 1:
				StartPoint.mainWindow.btnLater[i].setEnabled(true);
				break;
			case 4:
				StartPoint.mainWindow.labMulti[i].setEnabled(true);
				StartPoint.mainWindow.jsMultiOff[i].setEnabled(true);
				StartPoint.mainWindow.jsMultiOn[i].setEnabled(true);
				StartPoint.mainWindow.cbMultiAct[i].setEnabled(true);
				StartPoint.mainWindow.jsNPulses[i].setEnabled(true);
				break;
			default:
				break;
			}

			// **************Draw tab end (DO not PAINT when not necessary))

		}

		// Picks the board image. If readVersion on the Devices.xml in the user's DRM_Devices
		// folder does not return the text null, its value (argument 1) is compared as a version
		// with the bundled Devices.xml value (argument 2). When the bundled value is not greater,
		// the image is read from the ImagesForVer_ folder of the current version; otherwise the
		// copy under /src/Images is used.
		if (!StartPoint.controller.readVersion(System.getProperty("user.home") + System.getProperty("file.separator") + "DRM_Devices"
				+ System.getProperty("file.separator") + "Devices.xml", 1).equalsIgnoreCase("null")) {
			// check for updated images
			if (StartPoint.controller.compareVersions(StartPoint.controller.readVersion("Devices.xml", 2),
					StartPoint.controller.readVersion(System.getProperty("user.home") + System.getProperty("file.separator") + "DRM_Devices"
							+ System.getProperty("file.separator") + "Devices.xml", 1)) <= 0) {
				try {
					// Any IOException or NullPointerException while reading the file falls back to
					// the bundled na.jpg.
					StartPoint.mainWindow.DevImage = ImageIO.read(new File(System.getProperty("user.home") + System.getProperty("file.separator") + "DRM_Devices"
							+ System.getProperty("file.separator") + "ImagesForVer_" + StartPoint.currentVersion + System.getProperty("file.separator") + imgName));
				} catch (NullPointerException | IOException e) {
					// Replace with "na" image
					StartPoint.mainWindow.DevImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/na.jpg"));
				}
			} else {
				StartPoint.mainWindow.DevImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/" + imgName));
			}
		} else {
			// Load the image bundled with the application
			StartPoint.mainWindow.DevImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/" + imgName));
		}

		StartPoint.mainWindow.DevImageIcon.setImage(StartPoint.mainWindow.DevImage);
		StartPoint.mainWindow.DevImageLabel.setIcon(StartPoint.mainWindow.DevImageIcon);
		StartPoint.mainWindow.ImagePanel.repaint();

		StartPoint.mainWindow.DevImageLabel.setVisible(true);
		// devInfo may hold the two characters backslash and n as a line break marker. The image
		// label gets them as <br> in an HTML tooltip, while the plain label gets the raw text.
		StartPoint.mainWindow.DevImageLabel.setToolTipText("<html>" + devInfo.replace("\\n", "<br>") + "</html>");
		StartPoint.mainWindow.ImageLabel.setToolTipText(devInfo);
		// devType doubles as the index of this board type in ListRelayBoards.
		StartPoint.mainWindow.ListRelayBoards.setSelectedIndex(devType);
		StartPoint.mainWindow.ImagePanel.repaint();

		// **********************************************************************
		// Sequential
		// **********************************************************************

		// Modify components
		// /Program

		StartPoint.mainWindow.StateModel.removeAllElements();

		// The program list is rebuilt from Program on every paint.
		for (int i = 0; i < SequentialStruct.Program.size(); i++)
			StartPoint.mainWindow.StateModel.addElement(SequentialStruct.Program.get(i));
		// When the program is not playing, an empty program resets every Later button to the
		// raised '1' row with a delay of 1, and a non-empty one selects the step at Position.
		if (SequentialStruct.Playstate != 0) {
			if (StartPoint.mainWindow.StateModel.size() <= 0) {
				int i;
				for (i = 0; i < relNumber; i++) {
					StartPoint.mainWindow.btnLater[i].setBounds(36 * i + 60, 30, 35, 30);
				}
				StartPoint.mainWindow.jsStateDelay.setValue(1);
				StartPoint.mainWindow.labLaterStateDel[4].setText("1");
				StartPoint.mainWindow.labLaterStateDel[5].setText("1");
				StartPoint.controller.updatePulseLabels();
			} else {
				StartPoint.mainWindow.StateList.setSelectedIndex(SequentialStruct.Position);
			}
		}
		// /PlayState
		switch (SequentialStruct.Playstate) {
		// While playing, the button turns into Pause, and editing buttons 3 to 7, the step list
		// and the delay spinner are locked so the program can't change under Loop; the read-only
		// delay label is shown instead.
		case 0: // Play
			StartPoint.mainWindow.btnSysLater[0].setText("Pause");
			StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_pause.png"))));
			StartPoint.mainWindow.btnSysLater[0].setToolTipText("Pause");

			// Disable buttons
			StartPoint.mainWindow.btnSysLater[3].setEnabled(false);
			StartPoint.mainWindow.btnSysLater[4].setEnabled(false);
			StartPoint.mainWindow.btnSysLater[5].setEnabled(false);
			StartPoint.mainWindow.btnSysLater[6].setEnabled(false);
			StartPoint.mainWindow.btnSysLater[7].setEnabled(false);
			StartPoint.mainWindow.StateList.setEnabled(false);
			StartPoint.mainWindow.jsStateDelay.setVisible(false);
			StartPoint.mainWindow.labLaterStateDel[5].setVisible(true);
			break;

		// Paused (1) and stopped (2) both unlock editing; only the stopped case also sets the play
		// icon.
		case 1:
			SequentialStruct.Playstate = 1;
			StartPoint.mainWindow.btnSysLater[0].setText("Play");
			StartPoint.mainWindow.btnSysLater[0].setToolTipText("Play");

			// Enable buttons
			StartPoint.mainWindow.btnSysLater[3].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[4].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[5].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[6].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[7].setEnabled(true);
			StartPoint.mainWindow.StateList.setEnabled(true);
			StartPoint.mainWindow.jsStateDelay.setVisible(true);
			StartPoint.mainWindow.labLaterStateDel[5].setVisible(false);
			break;

		case 2:
			StartPoint.mainWindow.btnSysLater[0].setText("Play");
			StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_play.png"))));
			StartPoint.mainWindow.btnSysLater[0].setToolTipText("Play");

			// Enable buttons
			StartPoint.mainWindow.btnSysLater[3].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[4].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[5].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[6].setEnabled(true);
			StartPoint.mainWindow.btnSysLater[7].setEnabled(true);
			StartPoint.mainWindow.StateList.setEnabled(true);
			StartPoint.mainWindow.jsStateDelay.setVisible(true);
			StartPoint.mainWindow.labLaterStateDel[5].setVisible(false);
			break;
		}

		// /Repeat

		if (SequentialStruct.Repeat) {
			// The Repeat button offers the opposite of the current flag.
			StartPoint.mainWindow.btnSysLater[2].setText("Rpt off");
			StartPoint.mainWindow.btnSysLater[2].setToolTipText("Repeat OFF");
		} else {
			StartPoint.mainWindow.btnSysLater[2].setText("Rpt on");
			StartPoint.mainWindow.btnSysLater[2].setToolTipText("Repeat ON");
		}

		// **********************************************************************
		// Week panel
		// **********************************************************************

		for (int i = 0; i < 7; i++) // Cycle for de-select checkboxes control
		{

			// The week panel shows one relay at a time, chosen by the 1-based
			// lastSelectedRelayNumber, which must lie between 1 and relNumber. The same value
			// seeds the jsSelRel spinner, whose model also rejects values outside that range.
			int rel = WeekStruct.lastSelectedRelayNumber - 1;
			int Rmode = ControlStruct.relMode[rel];
			boolean checkEnable = WeekStruct.Enable[i][rel];

			// Matches DrawWeekPanel: a day's times are editable only in week mode and only while
			// that day is not active.
			if (Rmode == 2) {
				StartPoint.mainWindow.cbDaysWeek[i].setEnabled(true);

				if (checkEnable) {
					StartPoint.mainWindow.tfPanWeekOff[i].setEditable(false);
					StartPoint.mainWindow.tfPanWeekOn[i].setEditable(false);
					StartPoint.mainWindow.btnPanWeekNow[i].setEnabled(false);

					// SET on2 and off2 Textfield to be editable only when use
					// on2 off2 on icon
					StartPoint.mainWindow.tfPanWeekOff2[i].setEditable(false);
					StartPoint.mainWindow.tfPanWeekOn2[i].setEditable(false);

				} else {
					StartPoint.mainWindow.tfPanWeekOff[i].setEditable(true);
					StartPoint.mainWindow.tfPanWeekOn[i].setEditable(true);
					StartPoint.mainWindow.btnPanWeekNow[i].setEnabled(true);

					// SET on2 and off2 Textfield to be editable only when use
					// on2 off2 on icon
					StartPoint.mainWindow.tfPanWeekOff2[i].setEditable(true);
					StartPoint.mainWindow.tfPanWeekOn2[i].setEditable(true);

				}
			} else {

				StartPoint.mainWindow.tfPanWeekOff[i].setEditable(false);
				StartPoint.mainWindow.tfPanWeekOn[i].setEditable(false);
				StartPoint.mainWindow.btnPanWeekNow[i].setEnabled(false);

				// SET on2 and off2 Textfield to be editable only when use on2
				// off2 on icon
				StartPoint.mainWindow.tfPanWeekOff2[i].setEditable(false);
				StartPoint.mainWindow.tfPanWeekOn2[i].setEditable(false);

			}

			StartPoint.mainWindow.tfPanWeekOn[i].setText(WeekStruct.On[i][rel]);
			StartPoint.mainWindow.tfPanWeekOff[i].setText(WeekStruct.Off[i][rel]);

			// SET ON2 and OFF2 Textfields
			StartPoint.mainWindow.tfPanWeekOn2[i].setText(WeekStruct.On2[i][rel]);
			StartPoint.mainWindow.tfPanWeekOff2[i].setText(WeekStruct.Off2[i][rel]);

			StartPoint.mainWindow.cbDaysWeek[i].setSelected(checkEnable);
			// Rebuilt on each of the seven passes with the same value.
			StartPoint.mainWindow.jsSelRel.setModel(new SpinnerNumberModel(WeekStruct.lastSelectedRelayNumber, 1, relNumber, 1));

			// Set flagEnable for timer.
			WeekStruct.Enable[i][rel] = StartPoint.mainWindow.cbDaysWeek[i].isSelected();

		}

		// **********************************************************************
		// Draw Calendar panel
		// **********************************************************************

		StartPoint.mainWindow.jsSelRelOT.setModel(new SpinnerNumberModel(CalendarStruct.lastSelectedRelayNumber, 1, relNumber, 1));
		// DrawCalendarPanel acts only when the calendar spinner shows lastSelectedRelayNumber,
		// which the model set just above ensures.
		DrawCalendarPanel(CalendarStruct.lastSelectedRelayNumber - 1);
		StartPoint.mainWindow.OT_Time.setText(StartPoint.controller.currentTime());
		StartPoint.mainWindow.OT_Date.setText(StartPoint.controller.currentDate());

		// Stores devStatus again and redraws the status bar. The indicator choice below uses the
		// same value: 0 or 4 shows the real states, anything else the unknown bulbs.
		UpdateConStatPanel(devStatus); // draw by who and what we are connected

		ChangeSettingsPanel();// paint and leave
		RefreshIndicatorsGUI();// invisible relay led lun bulbs by its count
		if (devStatus == 0 || devStatus == 4) {
			RefreshIndicators();
		} else
			SetUnknownIndiators(); // else unknown
		StartPoint.mainWindow.DevNameText.setText(devName);

	}

	/**
	 * Centeral function for change color and status string in status panel
	 * 
	 * @param devStatus
	 */
	public void UpdateConStatPanel(int devStatus) {
		// The status is stored even when this device is not selected, so Loop's connection checks
		// see it; only the visible panel is skipped.
		this.devStatus = devStatus;

		if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0 && IsMeSelected()) {

			StartPoint.mainWindow.conStatPanel.setBackground(UiConstants.colors[devStatus]);
			StartPoint.mainWindow.conStat.setText(UiConstants.messages[devStatus]);

			// Color and message come from UiConstants arrays indexed by the status, so it
			// must lie within them. The icon is accept for 0, 2 and 4, link_break for 1 and
			// exclamation for 3.
			switch (devStatus) {
			case 0:
				StartPoint.mainWindow.msgImageIcon.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/accept.png")));
				break;
			case 1:
				StartPoint.mainWindow.msgImageIcon.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/link_break.png")));
				break;
			case 2:
				StartPoint.mainWindow.msgImageIcon.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/accept.png")));
				break;
			case 3:
				StartPoint.mainWindow.msgImageIcon.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/exclamation.png")));
				break;
			case 4:
				StartPoint.mainWindow.msgImageIcon.setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/accept.png")));
				break;
			}

			StartPoint.mainWindow.msgImageLabel.setIcon(StartPoint.mainWindow.msgImageIcon);
			StartPoint.mainWindow.conStatPanel.add(StartPoint.mainWindow.msgImageLabel);
			StartPoint.mainWindow.conStatPanel.repaint();
		}
	}

	/**
	 * Timer task that runs the relay modes, applies state changes and
	 * reconnects the device when the link is broken.
	 */
	public class Loop extends TimerTask implements Serializable {

		/**
		 * The refresh period from comboRefrTime, divided by 100, is how many runs lie between
		 * sequential and pulse steps; with 500, count starts at 5 and reaches 0 on the fifth run.
		 */
		int count = Integer.parseInt(StartPoint.mainWindow.comboRefrTime.getSelectedItem().toString()) / 100; // refresh period in 100 ms ticks

		/**
		 * Each run handles, in order: the tick counters, the sequential program, each relay's mode
		 * or the reconnect countdown, and finally the forced all-ON/OFF flags or a regular board
		 * update.
		 */
		@Override
		public void run() {

			// temporary variables, cosumed when if,else etc
			boolean flagRefScreen = false, flagTick = false;

			// Count down the refresh period
			if (count > 0) {
				count--;
			}else{
				
				// The reload is period - 1 because the reload run itself counts; with 500, count
				// is 0 on runs 5, 10, 15 and so on. 100 gives 0 and a step on every run. A value
				// under 100 gives -1, and count then stays at -1 reload after reload, so it never
				// reaches 0.
				count = Integer.parseInt(StartPoint.mainWindow.comboRefrTime.getSelectedItem().toString()) / 100-1; 
				
			}

			// Week modeCalendar temp counters if is need to be reseted
			if (tempCountWeek > 1) {
				// Week and calendar checks happen when their counter is 0, and after the relay
				// loop the counter is reset to 5, so each check runs on every fifth run: 5, 4, 3,
				// 2, 1, then 0.
				tempCountWeek--;
			} else {
				tempCountWeek = 0;
			}

			if (tempCountCal > 1) {
				tempCountCal--;
			} else {
				tempCountCal = 0;
			}

			// *
			// Sequential  part
			// *
			if (count == 0 && SequentialStruct.Playstate == 0 && devStatus != 1) {
				// A step lasts Time count cycles: Time drops on each run where count is 0, and the
				// step advances once it is 1 or less. flagTick records the advance so relays in
				// mode 1 copy the new step in this same run.
				if (SequentialStruct.Time > 1) {
					SequentialStruct.Time--;
				} else {
					flagTick = true;

					// Past the last step the position wraps to 0. With Repeat it keeps playing;
					// without it playback pauses (Playstate 1) and the transport buttons unlock.
					// In both cases flagTick stays set, so mode-1 relays take step 0's states on
					// this run.
					if (SequentialStruct.Position < SequentialStruct.Program.size() - 1) {
						SequentialStruct.Position++;
					} else {
						if (SequentialStruct.Repeat) {
							SequentialStruct.Position = 0; // restart from the first step
						} else {
							// stop at the end of the program
							SequentialStruct.Position = 0;
							SequentialStruct.Playstate = 1;

							StartPoint.mainWindow.btnSysLater[0].setText("Play");
							StartPoint.mainWindow.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/control_play.png"))));

							// Enable buttons
							StartPoint.mainWindow.btnSysLater[3].setEnabled(true);
							StartPoint.mainWindow.btnSysLater[4].setEnabled(true);
							StartPoint.mainWindow.btnSysLater[5].setEnabled(true);
							StartPoint.mainWindow.btnSysLater[6].setEnabled(true);
							StartPoint.mainWindow.btnSysLater[7].setEnabled(true);
							StartPoint.mainWindow.StateList.setEnabled(true);
							StartPoint.mainWindow.jsStateDelay.setVisible(true);
							StartPoint.mainWindow.labLaterStateDel[5].setVisible(false);
						}
					}

					// The delay is loaded after the position change, so each step waits its own
					// Delay entry. Delays [3, 1] hold step 0 for 3 count cycles and step 1 for 1.
					SequentialStruct.Time = Integer.parseInt(SequentialStruct.Delay.get(SequentialStruct.Position).toString());
				}// /end else

				// Only the selected device mirrors its progress: the selected step, the remaining
				// Time and that step's full delay.
				if (IsMeSelected() && StartPoint.mainWindow.MyList.getSelectedIndex() >= 0) {
															
													
					int myGot_Playstate = SequentialStruct.Playstate;
					int myGot_mytime = SequentialStruct.Time;
					int myGot_myposition = SequentialStruct.Position;

					// Playstate is read after the step logic, so when a program has just ended
					// without Repeat it is 1 and the view is not updated on that run.
					if (myGot_Playstate == 0) { // STarted							
						int myDelayFromItem = Integer.parseInt(SequentialStruct.Delay.get(SequentialStruct.Position).toString());						
						StartPoint.mainWindow.StateList.setSelectedIndex(myGot_myposition);
						StartPoint.mainWindow.labLaterStateDel[4].setText(String.valueOf(myGot_mytime));
						StartPoint.mainWindow.labLaterStateDel[5].setText(String.valueOf(myDelayFromItem));
						StartPoint.controller.updatePulseLabels(); // paint sequntial current
					}
				}

			}

			// / Relay control function
			for (int i = 0; i < relNumber; i++) {

				// Do in while works connection is OK
				if (devStatus == 4 || devStatus == 0) {
					// Each mode writes its wanted state into tempStates[i][mode] and raises
					// ReqForChange[i]. The copy into relStates happens once after the switch, so
					// when several writes happen in one run, the last one wins.
					switch (ControlStruct.relMode[i]) {
					case 0: // Control mode
						// / SingleShot check
						if (SingleShootCounter_Temp[i] > 0) {
							SingleShootCounter_Temp[i]--; // decrement for minimum "0" times
							if (IsMeSelected()) { // Actualize
								StartPoint.mainWindow.labCounterSingleShoot[i].setText(String.valueOf((float) SingleShootCounter_Temp[i] / 10));
							}

						} else if (SingleShootCounter_Temp[i] == 0) { // is at the end
							ReqForChange[i] = 1;
							tempStates[i][ControlStruct.relMode[i]] = 0;
							// Returning to -1 requests the OFF only once; a counter left at 0
							// would request it again on every run.
							SingleShootCounter_Temp[i] = -1; // set for repetitions

							if (IsMeSelected()) {
								StartPoint.mainWindow.RelayOn[i].setVisible(true);
								StartPoint.mainWindow.RelayOff[i].setVisible(false);
								StartPoint.mainWindow.cbSetAllRelays[i].setSelected(false);
								StartPoint.mainWindow.labCounterSingleShoot[i].setText("");
								StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
							}

						}
						break;
					case 1: // Later mode: Steps STATE check

						// Later mode changes a relay only on the run where the program advanced.
						// The character at index i of the current step decides, '0' for OFF and
						// any other for ON, so each step string needs at least relNumber
						// characters.
						if (count == 0) {
							if (flagTick && ControlStruct.relMode[i] == 1) {
								ReqForChange[i] = 1;
								if (SequentialStruct.Program.get(SequentialStruct.Position).toString().charAt(i) == '0') {
									tempStates[i][ControlStruct.relMode[i]] = 0;
								} else {
									tempStates[i][ControlStruct.relMode[i]] = 1;
								}
							}
						}

						break;
					case 2: // Week mode

						if (tempCountWeek == 0) {
							// Week mode: myDay runs 0 for Sunday to 6 for Saturday, matching the
							// rows of WeekStruct. Times are compared as HH:mm:ss strings, so
							// stored times must use exactly that format.
							Calendar cal = Calendar.getInstance();
							String myTimeNOW = new SimpleDateFormat("HH:mm:ss").format(cal.getTime());

							// Day of week where 0 is SUNDAY
							int myDay = (cal.get(Calendar.DAY_OF_WEEK)) - 1;

							String My_On_Time = WeekStruct.On[myDay][i];
							String My_Off_Time = WeekStruct.Off[myDay][i];
							String My_On2_Time = WeekStruct.On2[myDay][i];
							String My_Off2_Time = WeekStruct.Off2[myDay][i];

							if (WeekStruct.Enable[myDay][i]) {
								// With toSetWeekDay set by the reconnect path, the relay does not
								// wait for the next exact switching time: StateLookup gets today's
								// ON/OFF times and the current time and returns the state to
								// apply, or -1.
								if (toSetWeekDay[i]) {
									// find the state the relay must have now
									toSetWeekDay[i] = false;
									StateLookup Myclass = new StateLookup();
									int result;

									// Options_WeeklyUSeON2OFF2 adds the second ON/OFF pair;
									// without it On2 and Off2 are ignored, here and in the
									// exact-match checks below.
									if (StartPoint.settings.Options_WeeklyUSeON2OFF2) {
										result = Myclass.lookupState(new String[][] { { My_On_Time, "ON" }, { My_On2_Time, "ON" }, { My_Off_Time, "OFF" },
												{ My_Off2_Time, "OFF" } }, myTimeNOW);
									} else {
										result = Myclass.lookupState(new String[][] { { My_On_Time, "ON" }, { My_Off_Time, "OFF" } }, myTimeNOW);
									}

									// -1 leaves the relay as it is and clears any pending request
									// for it.
									if (result != -1) {

										ReqForChange[i] = 1;
										tempStates[i][ControlStruct.relMode[i]] = result;
									} else
										ReqForChange[i] = 0;

								} else {
									// Regular operation fires only on an exact match of the
									// current second, and the check runs only every fifth run, so
									// a switching time takes effect only if such a run falls
									// inside that second. Later checks override earlier ones: if
									// ON and OFF times are equal, OFF wins.
									if (myTimeNOW.compareTo(My_On_Time) == 0) {
										ReqForChange[i] = 1;
										tempStates[i][ControlStruct.relMode[i]] = 1;
									}
									// ************************************************
									if (myTimeNOW.compareTo(My_Off_Time) == 0) {
										ReqForChange[i] = 1;
										tempStates[i][ControlStruct.relMode[i]] = 0;
									}
									// ********************************************
									if (StartPoint.settings.Options_WeeklyUSeON2OFF2) {
										if (myTimeNOW.compareTo(My_On2_Time) == 0) {
											ReqForChange[i] = 1;
											tempStates[i][ControlStruct.relMode[i]] = 1;
										}
										if (myTimeNOW.compareTo(My_Off2_Time) == 0) {
											ReqForChange[i] = 1;
											tempStates[i][ControlStruct.relMode[i]] = 0;
										}
									}
									// *****************************************

								}
							} // end Enable[][] check

						}

						break;
					case 3: // Calendar mode
						if (tempCountCal == 0) {
							// ********1.Get time and date now
							Calendar cal = Calendar.getInstance();

							// Calendar mode compares dates as dd.MM.yyyy and times as HH:mm:ss
							// strings; myDay here runs 1 for Sunday to 7 for Saturday, unlike the
							// week-mode index.
							SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
							SimpleDateFormat sdf_hhmmss = new SimpleDateFormat("HH:mm:ss");

							String myDateNOW = sdf.format(cal.getTime());
							String myTimeNOW = sdf_hhmmss.format(cal.getTime());
							int myDay = cal.get(Calendar.DAY_OF_WEEK);// Weekday where 1 is SUNDAY and 7 is SATURDAY

							// ********2. Scroll this relay calendar list
							for (int j = 0; j<CalendarStruct.CalendarSchedule.get(i).OneRelayArray.size(); j++) {

								String myStDate = CalendarStruct.CalendarSchedule
										.get(i).OneRelayArray
										.get(j).stDate;
								String myStTime = CalendarStruct.CalendarSchedule
										.get(i).OneRelayArray
										.get(j).stTime;
								int myAt = CalendarStruct.CalendarSchedule.get(i).OneRelayArray
										.get(j).stSelectedMode;
								int myState = CalendarStruct.CalendarSchedule.get(i).OneRelayArray
										.get(j).stState;

								// **********3. Check this list
								switch (myAt) {
								// stSelectedMode picks the rule: 0 a specific date, 1 working days
								// (Monday to Friday), 2 weekends, 3 every day. A stored stState of
								// 0 requests 1 and a stored 1 requests 0. Every entry is checked,
								// so a later match in the list overrides an earlier one. A hit
								// marks the entry executed and redraws the panel.
								case 0: // "Specific date"
									if (myStDate.compareTo(myDateNOW) == 0 && myStTime.compareTo(myTimeNOW) == 0) {
										ReqForChange[i] = 1;
										if (myState == 0) {
											tempStates[i][ControlStruct.relMode[i]] = 1;
										}
										if (myState == 1) {
											tempStates[i][ControlStruct.relMode[i]] = 0;
										}
										
										CalendarStruct.CalendarSchedule.get(i).OneRelayArray
												.get(j).stExecuted = true;
										// Redraw the calendar panel
										DrawCalendarPanel(i);
									}//if found state

									break;
								case 1: // Working days
									if (myStTime.compareTo(myTimeNOW) == 0 && myDay != 1 && myDay != 7) {
										ReqForChange[i] = 1;
										if (myState == 0) {
											tempStates[i][ControlStruct.relMode[i]] = 1;
										}
										if (myState == 1) {
											tempStates[i][ControlStruct.relMode[i]] = 0;
										}
										CalendarStruct.CalendarSchedule.get(i).OneRelayArray
												.get(j).stExecuted = true;
										// Redraw the calendar panel
										DrawCalendarPanel(i);
									}
									break;
								case 2: // "Weekend"
									if (myStTime.compareTo(myTimeNOW) == 0 && (myDay == 1 || myDay == 7)) {
										ReqForChange[i] = 1;
										if (myState == 0) {
											tempStates[i][ControlStruct.relMode[i]] = 1;
										}
										if (myState == 1) {
											tempStates[i][ControlStruct.relMode[i]] = 0;
										}
										CalendarStruct.CalendarSchedule.get(i).OneRelayArray
												.get(j).stExecuted = true;
										// Redraw the calendar panel
										DrawCalendarPanel(i);
									}//if Found state
									break;

								case 3: // Every day
									if (myStTime.compareTo(myTimeNOW) == 0) {
										ReqForChange[i] = 1;
										if (myState == 0) {
											tempStates[i][ControlStruct.relMode[i]] = 1;
										}
										if (myState == 1) {
											tempStates[i][ControlStruct.relMode[i]] = 0;
										}
										
										CalendarStruct.CalendarSchedule.get(i).OneRelayArray
												.get(j).stExecuted = true;
										// Redraw the calendar panel
										DrawCalendarPanel(i);
									}//If found state
									break;
								}
							}
						}// end temp check
						break;
					case 4: // Multi mode
						// Pulse mode advances only on count cycles and only while enable[i] is
						// set; see PulsS for how tempMultiOn and tempMultiOff encode the phase.
						if (count == 0 && PulsStruct.enable[i] && devStatus != 1) {

							// ON phase: tempMultiOn counts down and at 0 the relay is switched OFF
							// and OffPeriod - 1 loaded. With OnPeriod 3 the counter goes 2, 1, 0
							// and the OFF comes on the third counted tick after the ON.
							if (PulsStruct.tempMultiOff[i] == -1) {
								if (PulsStruct.tempMultiOn[i] > 0) {
									PulsStruct.tempMultiOn[i]--;
								} else if (PulsStruct.tempMultiOn[i] == 0) {
									PulsStruct.tempMultiOn[i] = -1;
									PulsStruct.tempMultiOff[i] = PulsStruct.OffPeriod[i] - 1;
									ReqForChange[i] = 1;
									tempStates[i][ControlStruct.relMode[i]] = 0;
								}
							} else {
								if (PulsStruct.tempMultiOff[i] > 0) {
									PulsStruct.tempMultiOff[i]--;
								} else if (PulsStruct.tempMultiOff[i] == 0) {
									PulsStruct.tempMultiOff[i] = -1;
									PulsStruct.tempMultiOn[i] = PulsStruct.OnPeriod[i] - 1;
									ReqForChange[i] = 1;
									tempStates[i][ControlStruct.relMode[i]] = 1;

									// NPulses
									if (PulsStruct.NPulses[i] > 0) {
										if (PulsStruct.tempNPulses[i] > 1) {
											PulsStruct.tempNPulses[i]--;
										} else {
											PulsStruct.enable[i] = false;

											if (IsMeSelected())
												StartPoint.mainWindow.cbMultiAct[i].setSelected(false);
										}
									}
								}
							}
						}

						break;
					}// /end relMode[i] check - Life Cycle in Modes

				} else {
					// Do in while tries to re-connect the device
					if (temRecTout < 0) {
						if (devStatus == 1) {
							int action_result = Reconnect();
							// when device is connected
							if (action_result == 0) {
								if (StartPoint.settings.Options_SetOnConnect) {
									// Sync device states, UI, indicators
									SetAllRelays(relStates);
									ChangeSettingsPanel();
									UpdateConStatPanel(action_result);
									RefreshIndicators();
									// Set For Change, on every relay
									Arrays.fill(toSetWeekDay, true);
								} else {// else draw
									SetAllRelays(relStates);
									ChangeSettingsPanel();
									UpdateConStatPanel(action_result);
									RefreshIndicators();
									Paint();
									Arrays.fill(toSetWeekDay, true);
								}
							}
						} // end devStatus == 1
						temRecTout = 200;
					} // end if temRecTout < 0
					else
						temRecTout--;

				} // end else Connection

				// apply a requested state change
				if (ReqForChange[i] == 1) {
					// Clearing the flag first makes each request apply once. relStates takes the
					// value stored under the relay's current mode, and flagRefScreen marks that
					// the board and bulbs need an update after the loop.
					ReqForChange[i] = 0;
					relStates[i] = tempStates[i][ControlStruct.relMode[i]];
					flagRefScreen = true;
				}
			} /* end Loope for: relNumber check-modes */

			// Reset only after all relays were handled, so every relay in week or calendar mode
			// sees the same 0 during this run.
			if (tempCountCal == 0)
				tempCountCal = 5;
			if (tempCountWeek == 0)
				tempCountWeek = 5;
			// OUTSIDE THE LOOP
			if (flagSettAllRelaysOff) { // Check FORCE relay changer
				// Forced OFF takes priority over forced ON. If both flags are set, OFF is done now
				// and the ON flag, still set, runs on the next run, so the relays end ON.
				flagSettAllRelaysOff = false;
				for (int i = 0; i < relNumber; i++) {
					relStates[i] = 0;
				}

				// Without a connection only relStates and the status change: 2 and 3 become 3, any
				// other status becomes 1, and the bulbs show unknown. With status 0 or 4 the
				// states go to the board through SetAllRelays and the bulbs are redrawn.
				if (devStatus != 0 && devStatus != 4) { // not connected: only update the status
					if (devStatus == 3 || devStatus == 2)
						devStatus = 3;
					else
						devStatus = 1;
					
					UpdateConStatPanel(devStatus);
				} else if (devStatus == 0 || devStatus == 4) {
					SetAllRelays(relStates);
				}

				if (devStatus == 0 || devStatus == 4) {// sync device and UI
					RefreshIndicators();
				} else {
					SetUnknownIndiators();
				}

			} else if (flagSettAllRelaysOn) {
				// Same flow as the forced-OFF branch, with every relay set to 1.
				flagSettAllRelaysOn = false;

				for (int i = 0; i < relNumber; i++) {
					relStates[i] = 1;
				}
				if (devStatus != 0 && devStatus != 4) {// not connected: only update the status
					if (devStatus == 3 || devStatus == 2)
						devStatus = 3;
					else
						devStatus = 1;

					UpdateConStatPanel(devStatus);

				} else if (devStatus == 0 || devStatus == 4)
					SetAllRelays(relStates);

				// IF STATUS = 1 - draw BROKEN LINK and UNKNOWN STATES
				if (devStatus == 0 || devStatus == 4) {// sync device and UI
					RefreshIndicators();
				} else {
					SetUnknownIndiators();
				}

			} else {
				// if in this loop some state was changed, send it and show it to the user
				if (flagRefScreen) {
					// Regular path: the board is written only when some relay changed in this run,
					// so idle runs send nothing. When not connected, the same status fallback as
					// in the forced branches applies.
					if (devStatus != 0 && devStatus != 4) {// not connected: only update the status
						if (devStatus == 3 || devStatus == 2)
							devStatus = 3;
						else
							devStatus = 1;
							
						UpdateConStatPanel(devStatus);

					} else
						SetAllRelays(relStates);

					// IF STATUS = 1 - draw BROKEN LINK and UNKNOWN STATES
					if (devStatus == 0 || devStatus == 4) {// sync device and UI
						RefreshIndicators();
					} else
						SetUnknownIndiators();

				} // end if flagRefScreen
			} // end global else FRORCE / REGULAR MODE
			// *************** End Loop work *******************

		}// END JAVA.UTIL.TIMER

	}// ENDS Class Loop

}// END CLASS DEVICE
