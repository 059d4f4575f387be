/*
 * One board type read from Devices.xml by ManagerActions.loadDevices. The device classes take
 * their settings from it under these generic names: code the relay count, version the IP, address
 * the password, state the port, group the serial address, imageUrl the buy link, fileName the
 * image, index the position in StartPoint.deviceList, count the baud rate index, model the MAC
 * length, title the SNMP number, extra the MAC OID, prefix and suffix the read and write logic
 * (one '1' per inverted relay), outputs and options the set and get relay maps.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name, code, type, description, imageUrl, fileName, version, state, address;
	public String extra, group, prefix, suffix, model, title, unit, value;
	public ArrayList<String> commands = new ArrayList<String>();
	public ArrayList<String> inputs = new ArrayList<String>();
	public ArrayList<String> outputs = new ArrayList<String>();
	public ArrayList<String> options = new ArrayList<String>();
	public int count, index;
}
