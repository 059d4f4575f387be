/*
 * Holds one relay's schedule as a serializable, untyped list that the constructor creates empty.
 */
package bg.alvotro.AlvotroManager241.Main.Calendar;

import java.io.Serializable;
import java.util.ArrayList;

public class OneRelaySchedule implements Serializable
{
	

     public ArrayList<OneRelayState> OneRelayArray;
	
	public OneRelaySchedule()
	{
		//Initialize the ArrayList object
		OneRelayArray = new ArrayList();
	}
}
