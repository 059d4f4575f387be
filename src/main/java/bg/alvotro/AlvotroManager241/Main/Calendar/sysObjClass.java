/*
 * Holds application-wide settings as public serializable fields: the current file name, a view
 * flag and startup options. Defaults are an empty file name, the view flag and start-on-boot set
 * to false, and every other option set to true.
 */
package bg.alvotro.AlvotroManager241.Main.Calendar;

import java.io.Serializable;

public class sysObjClass implements Serializable
{
	//System variables
	public String FileName  	   = "";
	
	//View advanced/Simple
	public boolean View_Simple_Advanced  = false;
	//Run on boot
	public boolean Options_StartOnBoot   = false;
	//True if application needs to load the last opened file
	public boolean Options_LoadLastFile  = true;
	//True if the application needs to try to connect with boards from file
	public boolean Options_TryToConn     = true;
	//True if the application needs to set boards on connect
	public boolean Options_SetOnConnect  = true;
	//True if the application needs use the weekly functionality for ON2 and OFF2 buttons
	public boolean Options_WeeklyUSeON2OFF2 = true;
}
