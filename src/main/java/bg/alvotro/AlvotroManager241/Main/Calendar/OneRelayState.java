/*
 * Stores one scheduled relay command (mode, date, time, on/off state and whether it has run) and
 * formats it as a single space-padded text row for display.
 */
package bg.alvotro.AlvotroManager241.Main.Calendar;

import constants.UiConstants;

import java.io.Serializable;

 /* Class for managing one relay state command*/

public class OneRelayState implements Serializable 
{
	
	//Selected mode
	public int 		stSelectedMode;
	
	//State occurence time

	public String  	stDate;
	public String 	stTime;
	
	//ON/OFF command
	public int  	stState;
	
	//Execution state
	public boolean 	stExecuted;                     //Is it executed
	
	public OneRelayState( int  mode, String date, String time,  int state , boolean exec)
	{
		//set the values
		stSelectedMode 	 = mode;
		stDate 		  	 = date;
		stTime         	 = time;
		stState      	 = state;
		stExecuted      = exec;
	}
	
	public String GetData()
	{
		//Some tmp string object
		String tmp = null;

		//Text for the execution state
		if (stExecuted == true)  tmp = "YES";
		// The two checks cover both boolean values, so tmp is always "YES" or "NO" by the time it
		// is appended.
		if (stExecuted == false) tmp = "NO";
		
		//Depending on the selected mode
		if(stSelectedMode == 0)
		{
			// Mode 0 puts the date in the first column; every other mode shows that mode's name
			// there instead, so the date is left out of the row.
			return stDate + "                               " + stTime 
					      + "                         " +  UiConstants.levelNames[stState] 
					      + "                                 " + tmp;
			
		}
		else 
		{
			// stSelectedMode and stState are used directly as array indexes, so they must lie
			// within scheduleModes and levelNames or the lookup throws.
			return UiConstants.scheduleModes[stSelectedMode] + "                " + stTime 
                      + "                         " + UiConstants.levelNames[stState] 
                      + "                                 " + tmp;
			
		}
	}
}
