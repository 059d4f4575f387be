/*
 * Drives a relay board over SNMP, with the given DeviceInfo supplying the address, password, port,
 * the OID base in title and the OID suffixes for each relay. Connect and Reconnect read one
 * identifying value, check its first six hex digits against a fixed prefix or an online lookup,
 * and report 0, 1 or 2 through UpdateConStatPanel. GetAllRelays and SetAllRelays use either one
 * OID per relay or relays packed as bits of shared registers, chosen by whether the first getForAll
 * or setForAll entry is "NO". ChangeSettingsPanel copies IP, Pass and Port into the main window's
 * shared settings fields.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.util.Timer;

public class _new_SNMP_Device extends Device {
	
	SnmpHelper snmp;
	public DeviceInfo obj;
	
	/**
	 * numberRelays gives the relay count, ip, password and port the connection, and index the
	 * device type. Each relay starts named
	 * "Relay n" (1-based) with every weekday enabled, and MyTimer runs MyLoop at once and then
	 * every 100 ms.
	 */
	public _new_SNMP_Device(DeviceInfo info) {
		snmp = new SnmpHelper();
		obj = new DeviceInfo();
		this.obj = info;
		// Integer.parseInt throws if numberRelays is not a number, so construction fails before any array
		// is sized.
		relNumber = Integer.parseInt(obj.numberRelays);
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		tempStates = new int[relNumber][5];
		IP = obj.ip;
		Pass = obj.password;
		Port = obj.port;
		BuyItLink = obj.buyLink;
		for (int i = 0; i < relNumber; i++)
			relNames[i] = "Relay " + (i + 1);
		toSetWeekDay = new boolean[relNumber];
		for (int i = 0; i < relNumber; i++)
			toSetWeekDay[i] = true;
		imgName = obj.imageName;
		devType = obj.index;
		devInfo = obj.description;
		devName = obj.deviceName;
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}

	private String getIpText() {
		return StartPoint.mainWindow.SettText1.getText();
	}

	// Falls back to the current port when the field does not hold a number
	private int parsePortText() {
		try {
			return Integer.parseInt(StartPoint.mainWindow.SettText4.getText());
		} catch (Exception e) {
			return Integer.parseInt(Port);
		}
	}

	@Override
	public final int Connect() {
		String s = "";
		// The value at title + extra identifies the device; a null reply counts as a failed
		// connection, giving status and return value 1.
		s = snmp.getSnmpValue(IP, Integer.parseInt(Port), obj.title + obj.extra, Pass);
		if (s == null) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		} else {

			// A device whose OID base equals exactly this text skips the MAC check and connects at
			// once.
			if (obj.title.equalsIgnoreCase(".1.3.6.1.4.1.42505.")) {
				UpdateConStatPanel(0);
				ChangeSettingsPanel();
				return 0;
			}
			
			boolean correctMac = false;

			// Model 17 returns the MAC already separated, for example "AA:BB:CC:..", so characters
			// 0-1, 3-4 and 6-7 are compared with the three pairs of the prefix.
			if (obj.model.equalsIgnoreCase("17")) {
				if (s.substring(0, 2).equalsIgnoreCase("E8EADA".substring(0, 2))
						&& s.substring(3, 5).equalsIgnoreCase("E8EADA".substring(2, 4))
						&& s.substring(6, 8).equalsIgnoreCase("E8EADA".substring(4, 6))) {
					correctMac = true;
				}
			}
			
			if (obj.model.equalsIgnoreCase("12")) {
				
				if (s.substring(0, 6).equalsIgnoreCase("E8EADA")) {
					correctMac = true;
				}
				// Model 12 returns twelve bare hex digits, which are compared first and then
				// rewritten with colons, for example "AABBCC112233" becomes "AA:BB:CC:11:22:33",
				// so the message below shows the same form as for model 17. substring throws if
				// the reply is shorter than twelve characters.
				s = s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6) + ":" + s.substring(6, 8) + ":" + s.substring(8, 10) + ":" + s.substring(10, 12);
			}
			
			String MACdevice = s.toUpperCase();
			
			if (!correctMac) {
				// MAC outside the known prefix: ask the licence database
				MacAuthenticator macAuth = new MacAuthenticator();
				String _check = macAuth.checkLicense(MACdevice);
				// Results "2" and "3" reject the device and "4" means the lookup could not be
				// made. Either way a warning is shown and 2 is returned, while any other result
				// falls through to a successful connect.
				if (_check.equalsIgnoreCase("2") || _check.equalsIgnoreCase("3")) {
					StartPoint.controller.showDialog("The device with MAC Address: "+MACdevice+" is not compatible with this DRM software because it is not found in ACME database.\n" + 
							"To solve this issue, you have to either contact with us at support@device-vendor.example either with the seller of this device!",
							"Warning!", 0);
					UpdateConStatPanel(2);
					ChangeSettingsPanel();
					return 2;
				}
				else if (_check.equalsIgnoreCase("4")) {
					StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!",
							"Warning!", 0);
					UpdateConStatPanel(2);
					ChangeSettingsPanel();
					return 2;
				}
			}
				
			UpdateConStatPanel(0);
			ChangeSettingsPanel();
			return 0;
		}
	}

	@Override
	public final int Disconnect() {
		// Only the status field changes and no request is sent, so a later Reconnect sees
		// devStatus 2.
		devStatus = 2;
		return 2;
	}

	@Override
	public final void GetDeviceSettings() {

	}

	@Override
	public final void SetDeviceSettings() {
		// Each field is applied only when it is non-empty, so a blank entry keeps the current
		// value. A new name also replaces the list entry at the selected index.
		if (!StartPoint.mainWindow.DevNameText.getText().isEmpty()) {
			StartPoint.mainWindow.MyModel.set(StartPoint.mainWindow.MyList.getSelectedIndex(),
					StartPoint.mainWindow.DevNameText.getText());
			devName = StartPoint.mainWindow.DevNameText.getText();
		}
		if (!StartPoint.mainWindow.SettText1.getText().isEmpty()) {
			IP = getIpText();
		}
		if (!StartPoint.mainWindow.SettText2.getText().isEmpty()) {
			Pass = StartPoint.mainWindow.SettText2.getText();
		}
		if (!StartPoint.mainWindow.SettText4.getText().isEmpty()) {
			// Parsing and re-printing keeps Port numeric, because text such as "abc" makes
			// parsePortText return the old port.
			Port = String.valueOf(parsePortText());
		}
	}

	@Override
	public final int Refresh() {
		return 0;
	}

	@Override
	public final void ChangeSettingsPanel() {
		// The settings widgets are shared by all devices, so they are changed only when this
		// device is the one selected in MyList.
		if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0) {
			if (equals(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()))) {
				
				StartPoint.mainWindow.SettLab1.setBounds(5, 30, 90, 20);
				StartPoint.mainWindow.SettLab1.setText("IP/URL:Port");
				StartPoint.mainWindow.SettLab1.setVisible(true);
				StartPoint.mainWindow.SettText1.setBounds(95, 30, 215, 20);
				StartPoint.mainWindow.SettText1.setVisible(true);
				
				StartPoint.mainWindow.SettLab2.setBounds(5, 55, 90, 20);
				StartPoint.mainWindow.SettLab2.setText("Password");
				StartPoint.mainWindow.SettLab2.setVisible(true);
				StartPoint.mainWindow.SettText2.setBounds(95, 55, 290, 20);
				StartPoint.mainWindow.SettText2.setVisible(true);
				
				StartPoint.mainWindow.SettCombo2.setVisible(false);
				StartPoint.mainWindow.SettCombo1.setVisible(false);
				
				StartPoint.mainWindow.SettText4.setBounds(315, 30, 70, 20);
				StartPoint.mainWindow.SettText4.setVisible(true);
				
				StartPoint.mainWindow.SettText4.setText(Port);
				StartPoint.mainWindow.SettText2.setText(Pass);
				StartPoint.mainWindow.SettText1.setText(IP);
				
				// Statuses 0, 1 and 4 lock the address, password and port fields and label the
				// button Close. Statuses 2 and 3 unlock them and label it Open. Any other value
				// leaves the widgets as they are.
				switch (devStatus) {
				case 0:
					StartPoint.mainWindow.SettText1.setEnabled(false);
					StartPoint.mainWindow.SettText2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					StartPoint.mainWindow.SettText4.setEnabled(false);
					break;
				case 1:
					StartPoint.mainWindow.SettText1.setEnabled(false);
					StartPoint.mainWindow.SettText2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					StartPoint.mainWindow.SettText4.setEnabled(false);
					break;
				case 2:
					StartPoint.mainWindow.SettText1.setEnabled(true);
					StartPoint.mainWindow.SettText2.setEnabled(true);
					StartPoint.mainWindow.conRelayBoard.setText("Open");
					StartPoint.mainWindow.SettText4.setEnabled(true);
					break;
				case 3:
					StartPoint.mainWindow.SettText1.setEnabled(true);
					StartPoint.mainWindow.SettText2.setEnabled(true);
					StartPoint.mainWindow.conRelayBoard.setText("Open");
					StartPoint.mainWindow.SettText4.setEnabled(true);
					break;
				case 4:
					StartPoint.mainWindow.SettText1.setEnabled(false);
					StartPoint.mainWindow.SettText2.setEnabled(false);
					StartPoint.mainWindow.conRelayBoard.setText("Close");
					StartPoint.mainWindow.SettText4.setEnabled(false);
					break;
				}
			}
		}
	}

	@Override
	public final int[] GetAllRelays() {
		// Relays not yet read stay 0, so an early return after a failed read gives the states
		// gathered so far padded with zeros.
		int[] states = new int[relNumber];
		String s;
		
		// When the first getForAll entry is "NO", getMapRelay holds one OID suffix per relay and
		// each reply is that relay's value itself.
		if (obj.getForAll.get(0).equalsIgnoreCase("NO")) {
			for (int i = 0; i < obj.getMapRelay.size(); i++) {
				s = snmp.getSnmpValue(IP, Integer.parseInt(Port), obj.title + obj.getMapRelay.get(i), Pass);
				if (s == null) {
					UpdateConStatPanel(1);
					ChangeSettingsPanel();
					return states;
				}
				// A non-numeric reply makes parseInt throw out of the method.
				states[i] = Integer.parseInt(s);
				
				// readLogic holds one character per relay, and '1' flips the 0/1 value read from
				// the device.
				if (obj.readLogic.charAt(i) == '1') {// Invert output
					if (states[i] == 1)
						states[i] = 0;
					else
						states[i] = 1;
				}	
			}
		}
		else {
			for (int i = 0; i < obj.getForAll.size(); i++) {
				s = snmp.getSnmpValue(IP, Integer.parseInt(Port), obj.title + obj.getForAll.get(i), Pass);
				if (s == null) {
					UpdateConStatPanel(1);
					ChangeSettingsPanel();
					return states;
				}
				
				// Entries are "register.bit"; pick the bits that belong to this register
				for (int y = 0; y < obj.getMapRelay.size(); y++) {
					String get = obj.getMapRelay.get(y);
					int a = get.indexOf(".");
					get = get.substring(a + 1, get.length());
					a = obj.getMapRelay.get(y).indexOf(".");
					// With i = 1 (register 2), the getMapRelay entry "2.3" takes bit 3, so a reply
					// of 10 (binary 1010) gives 1. Entries for other registers are skipped here and
					// are filled on their own register's pass.
					if (obj.getMapRelay.get(y).substring(0, a).equalsIgnoreCase(String.valueOf(i + 1))) {
						states[y] = getRelayBit(Integer.parseInt(s), Integer.parseInt(get));
						
						if (obj.readLogic.charAt(y) == '1') {// Invert output
							if (states[y] == 1)
								states[y] = 0;
							else
								states[y] = 1;
						}
					}
				}
			}
		}

		return states;
	}

	@Override
	public final int SettText1_Event() {
		IP = StartPoint.mainWindow.SettText1.getText();
		return 0;
	}

	@Override
	public final void SettText4_Event() {
		// Text that is not a number keeps the current port, as parsePortText falls back to it.
		Port = String.valueOf(parsePortText());
	}

	@Override
	public final void ScanForDevices() {
		
	}

	@Override
	public final void SettCombo1_Event() {
		
	}

	@Override
	public final void SettCombo2_Event() {
		
	}
	
	@Override
	public final int Reconnect() {
		String s = "";
		// Works like Connect except on a failed read, where a device already at status 2 stays at
		// 2 instead of being reported as 1.
		s = snmp.getSnmpValue(IP, Integer.parseInt(Port), obj.title + obj.extra, Pass);
		
		if (s == null) {
			int o;
			if (devStatus != 2)
				o = 1;
			else
				o = 2;
			UpdateConStatPanel(o);
			ChangeSettingsPanel();
			return o;
		}
		else {
			if (obj.title.equalsIgnoreCase(".1.3.6.1.4.1.42505.")) {
				UpdateConStatPanel(0);
				ChangeSettingsPanel();
				return 0;
			}
			
			boolean correctMac = false;

			if (obj.model.equalsIgnoreCase("17")) {
				if (s.substring(0, 2).equalsIgnoreCase("E8EADA".substring(0, 2))
						&& s.substring(3, 5).equalsIgnoreCase("E8EADA".substring(2, 4))
						&& s.substring(6, 8).equalsIgnoreCase("E8EADA".substring(4, 6))) {
					correctMac = true;
				}
			}
			
			if (obj.model.equalsIgnoreCase("12")) {
				
				if (s.substring(0, 6).equalsIgnoreCase("E8EADA")) {
					correctMac = true;
				}
				s = s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6) + ":" + s.substring(6, 8) + ":" + s.substring(8, 10) + ":" + s.substring(10, 12);
			}
			
			String MACdevice = s.toUpperCase();
			
			if (!correctMac) {
				// MAC outside the known prefix: ask the licence database
				MacAuthenticator macAuth = new MacAuthenticator();
				String _check = macAuth.checkLicense(MACdevice);
				if (_check.equalsIgnoreCase("2") || _check.equalsIgnoreCase("3")) {
					StartPoint.controller.showDialog("The device with MAC Address: "+MACdevice+" is not compatible with this DRM software because it is not found in ACME database.\n" + 
							"To solve this issue, you have to either contact with us at support@device-vendor.example either with the seller of this device!",
							"Warning!", 0);
					UpdateConStatPanel(2);
					ChangeSettingsPanel();
					return 2;
				}
				else if (_check.equalsIgnoreCase("4")) {
					StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!",
							"Warning!", 0);
					UpdateConStatPanel(2);
					ChangeSettingsPanel();
					return 2;
				}
			}
			
			UpdateConStatPanel(0);
			ChangeSettingsPanel();
			return 0;
		}
	}

	@Override
	public final void PaintSettingsPanel() {
		
	}

	/**
	 * For example, setRelayBit(0, 3, 1) gives 8 and setRelayBit(15, 0, 0) gives 14. Java masks the
	 * int shift count to 0-31, so i must stay below 32.
	 */
	private int setRelayBit(int value, int i, int val) {
		if (val == 1) {
			value |= (1 << i);
		} else {
			value &= ~(1 << i);
		}
		return value;
	}

	/**
	 * Returns 1 when bit i of value is set: value 10 gives 1 for bits 1 and 3 and 0 for the
	 * others.
	 */
	private int getRelayBit(int value, int i) {
		if ((value & (1L << i)) != 0) {
			return 1;
		}
		else {
			return 0;
		}
	}
	
	@Override
	public final void SetAllRelays(int[] relayStates) {
		int br;
		String temp3 = "";
		int check = 1, mtpl = 0;
		
		// With "NO" first in setForAll, each relay has its own OID in setMapRelay and is written on
		// its own, taking its value from relStates at the same index.
		if (obj.setForAll.get(0).equalsIgnoreCase("NO")) {
			for (int i = 0; i < obj.setMapRelay.size(); i++) {
				temp3 = obj.title + obj.setMapRelay.get(i);
				br = relStates[i];
				// writeLogic does for writes what readLogic does for reads: '1' sends the opposite of the
				// stored state.
				if (obj.writeLogic.charAt(i) == '1') {// Invert output
					if (br == 0)
						br = 1;
					else
						br = 0;
				}
				mtpl = snmp.sendSetRequest(IP, Integer.parseInt(Port), temp3, (byte)2, String.valueOf(br), Pass);
				// check stays 1 while every request returns 1, and a single 0 keeps it at 0.
				check *= mtpl;
			}
		}
		else {
			// Pack the relays of each register into one value, "register.bit" per entry
			for (int x = 0; x < obj.setForAll.size(); x++) {
				// send starts at 0, so bits of relays not mapped to register x + 1 go out cleared.
				// For example, setMapRelay "1.0" and "1.2" both on give send = 5 for register 1.
				int send = 0;
				for (int i = 0; i < obj.setMapRelay.size(); i++) {
					String get = obj.setMapRelay.get(i);
					int a = get.indexOf(".");
					get = get.substring(a + 1, get.length());
					a = obj.setMapRelay.get(i).indexOf(".");
					if (obj.setMapRelay.get(i).substring(0, a).equalsIgnoreCase(String.valueOf(x + 1))) {
						br = relStates[i];
						if (obj.writeLogic.charAt(i) == '1') {// Invert output
							if (br == 0)
								br = 1;
							else
								br = 0;
						}
						
						send = setRelayBit(send, Integer.parseInt(get), br);
					}
				}
				
				temp3 = obj.title + obj.setForAll.get(x);
				mtpl = snmp.sendSetRequest(IP, Integer.parseInt(Port), temp3, (byte)2, String.valueOf(send), Pass);
				
				check *= mtpl;
			}
		}
		
		// Status is updated only when the device is already at 0 or 4: it becomes 4 if check is 1
		// and 1 otherwise.
		if (devStatus == 4 || devStatus == 0) {
			if (check == 1) {
				UpdateConStatPanel(4);
				ChangeSettingsPanel();
			}
			else {
				UpdateConStatPanel(1);
				ChangeSettingsPanel();
			}
		}
	}
}
