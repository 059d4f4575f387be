/*
 * One board type read from Devices.xml by ManagerActions.loadDevices, each field named after the
 * tag it comes from: deviceType, numberRelays, deviceName, description (DeviceInfo), buyLink
 * (DeviceLink), imageName (ImageLink), ip, port, password, serialAddress, baudRate (the baud rate
 * combo index), readLogic and writeLogic (one '1' per inverted relay), setForAll, getForAll,
 * setMapRelay and getMapRelay (the set and get relay maps) and type. title holds snmpNumber, extra
 * GetMacOID and model MAC_Len; unit holds Port too, and index is the position in
 * StartPoint.deviceList.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String deviceType, numberRelays, deviceName, description, buyLink, imageName, ip, port;
	public String password, extra, serialAddress, readLogic, writeLogic, model, title, unit, type;
	public ArrayList<String> setForAll = new ArrayList<String>();
	public ArrayList<String> getForAll = new ArrayList<String>();
	public ArrayList<String> setMapRelay = new ArrayList<String>();
	public ArrayList<String> getMapRelay = new ArrayList<String>();
	public int baudRate, index;
}
