/*
 * Wraps the device list and the selected device, tab and refresh indexes in one serializable
 * object; the constructor starts with an empty list and every index at zero.
 */
package bg.alvotro.AlvotroManager241.Main.File;

import java.io.Serializable;
import java.util.ArrayList;

//Class for enclosing the configuration of the program
//Used when the file is saved it actually contains object of that class

class EnclObj implements Serializable
{  
	//Array of devices
	ArrayList<MyObject> Devices;
	//Currently selected device that the program is working with
	int SelDevice;
	//Currently selected tab
	int selTabIndex;
	//Refresh indexes
	int RefrIndex;
	
    //Enclose the information that the application works with
	EnclObj()
	{
		Devices  = new ArrayList();
		SelDevice= 0;
		selTabIndex = 0;
		RefrIndex = 0;
	}
}
