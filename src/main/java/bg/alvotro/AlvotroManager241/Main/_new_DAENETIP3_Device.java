package bg.alvotro.AlvotroManager241.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class _new_DAENETIP3_Device extends Device {

	DeviceInfo obj = new DeviceInfo();
	
	
	public _new_DAENETIP3_Device(DeviceInfo info) {
		
		super();
		
		obj=info;
		
		//Basic settings for the device
		relNumber=Integer.parseInt(obj.numberRelays); //number of relays
		relStates=new int [relNumber]; //array for the states of each relay
		relNames=new String [relNumber]; //array for the names of each relay
		ReqForChange=new int [relNumber]; //array for REQUEST for change the states of each relay
		tempStates=new int[relNumber][5]; //array for the temporary states of each relay
		
		IP=obj.ip;
		Pass=obj.password;
		Port=obj.port;
		SerAddr=obj.serialAddress;
		BuyItLink=obj.buyLink;
		
		for (int i=0;i<relNumber;i++)
			relNames[i]="Relay "+(i+1);
		
		toSetWeekDay= new boolean [relNumber];
		for (int i=0;i<relNumber;i++)
			toSetWeekDay[i]=true;
		imgName=obj.imageName;
		
		devType=obj.index;
		devInfo=obj.description;
		devName=obj.deviceName; //the name of the current device in the GUI

		ControlStruct=new ControlS(relNumber);
		
		WeekStruct=new WeekS(relNumber);
		
		SequentialStruct=new SequentialS();
		
		CalendarStruct=new CalendarS(relNumber);
		
		PulsStruct=new PulsS(relNumber);
		
		MyTimer=new Timer();
		MyTimer.scheduleAtFixedRate (MyLoop, 0, 100);
		
	}
	
	// sends a command to the device over HTTP and returns the value for the given action, or "null" on failure
	private String sendCommand (String IPADDR, String PORT, String PASS, String Action, String Params)
	{
	
		try {
			
			String result = "";
			String Temp = "http://"+IPADDR+":"+PORT+"/command.html?P="+PASS+"&"+Action+"="+Params+"&";

			//Send get request to the device
	
			URL url = new URL(Temp);
			
			URLConnection connection = url.openConnection();
			
			int timeoutMilli = 5000;
			
			connection.setConnectTimeout (timeoutMilli);
			connection.setReadTimeout (timeoutMilli);
			
	        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	            
	        String inputLine;
	            
	        try
	        {
	        while ((inputLine = in.readLine()) != null)
	        	
	        result=result+inputLine;
	        }
	        finally
	        {
	        in.close();
	        }
	        
	        if (Action.equalsIgnoreCase("")==false)
	        {
	        
	        	result=result.substring(result.indexOf(Action)+Action.length()+1, result.indexOf(";", result.indexOf(Action)));
	        	
	        }
			return result;
		
		}
		catch (Exception e2)
		{
			return "null";
		}
	}
	
	private String getIpFromSettings ()
	{
		return StartPoint.mainWindow.SettText1.getText().toString().split(":")[0];
	}
	
	private int getPortFromSettings ()
	{
		
		try
		{
		return Integer.parseInt(StartPoint.mainWindow.SettText4.getText());
		}
		catch (Exception e)
		{
			return Integer.parseInt(Port);
		}
	}
	
	@Override
	public final int Connect() {
		
		//try to get some information from the device
		String DeviceUID;
		DeviceUID = sendCommand(IP, ""+Port, Pass, "MMC", "?");
		//check for the result from the device
		if (DeviceUID.equalsIgnoreCase("null")) //if the device doesn't answer
		{
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		}
		else
		{
			//only the first three bytes of the MAC address are checked
			
			String chechPreFix = "E8EADA";
			
		    if (!DeviceUID.toUpperCase().substring(0,2).equalsIgnoreCase(chechPreFix.substring(0,2)) || !DeviceUID.toUpperCase().substring(3,5).equalsIgnoreCase(chechPreFix.substring(2,4)) || !DeviceUID.toUpperCase().substring(6,8).equalsIgnoreCase(chechPreFix.substring(4,6))) //if the MAC address doesn't start with the expected prefix, check its license in the database
			{
	
				
		    	String MAC=DeviceUID.toUpperCase(); // the DeviceUID is the MAC address
		    	
		    	MacAuthenticator authenticator = new MacAuthenticator ();
		    	
	            if (MAC.length()==17) //if there is a MAC address, which is valid
	            {
	            	
	            	String result = authenticator.checkLicense(MAC);
	            	
	            	if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("3"))
	                {
	                	StartPoint.controller.showDialog("The device with MAC Address: "+MAC+" is not compatible with this DRM software because it is not found in Vendor database.\nTo solve this issue, you have to either contact with us at support@relays.example either with the seller of this device!", "Warning!", 0);
	                	UpdateConStatPanel(2);
	                	ChangeSettingsPanel();
		    			return 2;
	                }
	                else if (result.equalsIgnoreCase("4")) //if there is no connection with the database
	                {
	                	StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!", "Warning!", 0);
	                	UpdateConStatPanel(2);
	                	ChangeSettingsPanel();
		    			return 2;
	                }
	            }
	            else
	            {
	            	UpdateConStatPanel(1);
	            	ChangeSettingsPanel();
	    			return 1;
	            }
	        
			}
	  
		    UpdateConStatPanel(0);
		    ChangeSettingsPanel();
		    return 0;
		}
	}

	@Override
	public final int Reconnect() {
		//try to get some information from the device
		String DeviceUID="";
		DeviceUID = sendCommand(IP, ""+Port, Pass, "MMC", "?");
		//check for the result from the device
		if (DeviceUID.equalsIgnoreCase("null")) //if the device doesn't answer
		{
			int re=0;
			if (devStatus==2)
				re=2;
			else re=1;
			
			UpdateConStatPanel(re);
			ChangeSettingsPanel();
			return re;
		}
		else
		{
			//only the first three bytes of the MAC address are checked
			
			String chechPreFix = "E8EADA";
			
		    if (!DeviceUID.toUpperCase().substring(0,2).equalsIgnoreCase(chechPreFix.substring(0,2)) || !DeviceUID.toUpperCase().substring(3,5).equalsIgnoreCase(chechPreFix.substring(2,4)) || !DeviceUID.toUpperCase().substring(6,8).equalsIgnoreCase(chechPreFix.substring(4,6))) //if the MAC address doesn't start with the expected prefix, check its license in the database
			{
	
				
		    	String MAC=DeviceUID.toUpperCase(); // the DeviceUID is the MAC address
		    	
		    	MacAuthenticator authenticator = new MacAuthenticator ();
		    	
	            if (MAC.length()==17) //if there is a MAC address, which is valid
	            {
	            	
	            	String result = authenticator.checkLicense(MAC);
	            	
	            	if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("3"))
	                {
	                	StartPoint.controller.showDialog("The device with MAC Address: "+MAC+" is not compatible with this DRM software because it is not found in Vendor database.\nTo solve this issue, you have to either contact with us at support@relays.example either with the seller of this device!", "Warning!", 0);
	                	UpdateConStatPanel(2);
	                	ChangeSettingsPanel();
	    			    return 2;
	                }
	                else if (result.equalsIgnoreCase("4")) //if there is no connection with the database
	                {
	                	StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!", "Warning!", 0);
	                	UpdateConStatPanel(2);
	                	ChangeSettingsPanel();
		    			return 2;
	                }
	            }
	            else
	            {
	    	    	int re=0;
	    			if (devStatus==2)
	    				re=2;
	    			else re=1;
	    			
	    			UpdateConStatPanel(re);
	    			ChangeSettingsPanel();
	    			return re;
	            }
	        
			}
	  
		    UpdateConStatPanel(0);
		    ChangeSettingsPanel();
		    return 0;
		}
	}

	@Override
	public final int Disconnect() {
		// The device is disconnected!
		devStatus=2;
		return devStatus;
	}

	@Override
	public final void PaintSettingsPanel() {
		
	}

	@Override
	public final void ChangeSettingsPanel() {

		if (StartPoint.mainWindow.MyList.getSelectedIndex()>=0)
		{
			if (this.equals(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()))) //only if this device is the selected one
			{
		
				//Enable ip/url:port
				StartPoint.mainWindow.SettLab1.setBounds(5,30,90,20);
				StartPoint.mainWindow.SettLab1.setText("IP/URL:Port");
				StartPoint.mainWindow.SettLab1.setVisible(true);
				StartPoint.mainWindow.SettText1.setBounds(95,30,215,20);
				StartPoint.mainWindow.SettText1.setVisible(true);
				StartPoint.mainWindow.SettText1.setText(IP);
				//Enable password
				StartPoint.mainWindow.SettLab2.setBounds(5,55,90,20);
				StartPoint.mainWindow.SettLab2.setText("Password");
				StartPoint.mainWindow.SettLab2.setVisible(true);
				StartPoint.mainWindow.SettText2.setBounds(95,55,290,20);
				StartPoint.mainWindow.SettText2.setVisible(true);
				StartPoint.mainWindow.SettText2.setText(Pass);
				//disable settcombo2
				StartPoint.mainWindow.SettCombo2.setVisible(false);
				//disable settcombo1
				StartPoint.mainWindow.SettCombo1.setVisible(false);
				//Enable port
				StartPoint.mainWindow.SettText4.setBounds(315,30,70,20);
				StartPoint.mainWindow.SettText4.setVisible(true);
				StartPoint.mainWindow.SettText4.setText(Port);
				
				IP=getIpFromSettings();
				Port=String.valueOf(getPortFromSettings());
				
				switch (devStatus) {
				case 0: // connection is OK!
						StartPoint.mainWindow.SettText1.setEnabled(false);
						StartPoint.mainWindow.SettText2.setEnabled(false);
						StartPoint.mainWindow.conRelayBoard.setText("Close");
						StartPoint.mainWindow.SettText4.setEnabled(false);
						break;
				case 1: // Lost connection
						StartPoint.mainWindow.SettText1.setEnabled(false);
						StartPoint.mainWindow.SettText2.setEnabled(false);
						StartPoint.mainWindow.conRelayBoard.setText("Close");
						StartPoint.mainWindow.SettText4.setEnabled(false);
						break;
				case 2: //Not connected
						StartPoint.mainWindow.SettText1.setEnabled(true);
						StartPoint.mainWindow.SettText2.setEnabled(true);
						StartPoint.mainWindow.conRelayBoard.setText("Open");
						StartPoint.mainWindow.SettText4.setEnabled(true);
						break;
				case 3: //connecting...
						StartPoint.mainWindow.SettText1.setEnabled(true);
						StartPoint.mainWindow.SettText2.setEnabled(true);
						StartPoint.mainWindow.conRelayBoard.setText("Open");
						StartPoint.mainWindow.SettText4.setEnabled(true);
						break;
				case 4:	//states updated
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
		
		int[] ResultForReturn = new int[relNumber];
		
		//get current states as a hex bit mask
		
		String states = this.sendCommand(IP, ""+Port, Pass, "ASG", "?");
		
		// no answer: report the lost link, as SetAllRelays does, and keep the states the program holds
		
		if (states.equalsIgnoreCase("null"))
		{
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return relStates;
		}
		
		int fullBytes = Integer.parseInt(states, 16);
		
		// get only the wanted bits in the correct order
		
		for (int i=0;i<obj.getMapRelay.size();i++)
		{
			ResultForReturn[i]=this.getBit(fullBytes, Integer.parseInt(obj.getMapRelay.get(i).substring(obj.getMapRelay.get(i).indexOf(".")+1, obj.getMapRelay.get(i).length())));
			
	        // invert the state where the flag is set
	        if (obj.readLogic.charAt(i)=='1')
	        {
	        	if (ResultForReturn[i]==1)
	        		ResultForReturn[i]=0;
	        	else ResultForReturn[i]=1;
	        }
		}
		
		// update that we have successfully connected

		UpdateConStatPanel(4);
		ChangeSettingsPanel();
		
		return ResultForReturn;
	}
	
	private int getBit (int a, int bit)
	{
		int result=0;
		if ((a & (1L << bit)) != 0) {
		    result=1;
		}
		
		return result;
	}
	
	@Override
	public final void SetAllRelays(int[] NewRelayStates) {
		
		int fullBytes=0;
		
		for (int i=0;i<obj.setMapRelay.size();i++)
		{
			int temp = fullBytes;
			
			int value = relStates[i];
			int bitPosition = Integer.parseInt(obj.setMapRelay.get(i).substring(obj.setMapRelay.get(i).indexOf(".")+1, obj.setMapRelay.get(i).length()));
			
			// invert the state where the flag is set
			if (obj.writeLogic.charAt(i)=='1')
	        {
	        	if (value==1)
	        		value=0;
	        	else value=1;
	        }
			
			temp=setBit(temp, bitPosition, value);
			fullBytes=temp;
		}
		
		String Temp = String.format("%04x", fullBytes).toUpperCase();
		
		String res = this.sendCommand(IP, ""+Port, Pass, "ASG", Temp);
		
		if (!res.equalsIgnoreCase("null"))
		{

			UpdateConStatPanel(4);
			ChangeSettingsPanel();
		}
		else
		{
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
		}
		
	}
	
	private int setBit (int a, int bit, int value)
	{
		int res = a;
		if (value==1)
		{
			res |= (1 << bit);
		}
		else
		{
			res &= ~(1 << bit);
		}
		
		return res;
	}

	@Override
	public final void SettText4_Event() {

		// Text that is not a number keeps the current port, as getPortFromSettings falls back to it.
		Port=String.valueOf(getPortFromSettings());
		
	}

	
	@Override
	public final void ScanForDevices() {
		
	}

	@Override
	public final void SetDeviceSettings() {

		if (!StartPoint.mainWindow.DevNameText.getText().isEmpty())
		{
			StartPoint.mainWindow.MyModel.set(StartPoint.mainWindow.MyList.getSelectedIndex(), StartPoint.mainWindow.DevNameText.getText());
			devName=StartPoint.mainWindow.DevNameText.getText();		
		}

		if (!StartPoint.mainWindow.SettText1.getText().isEmpty())
		{
		    IP=getIpFromSettings();
			
			if (StartPoint.controller.isNumeric(getPortFromSettings()+""))
			{

				Port=""+getPortFromSettings();
			}
		}	
		
		if (!StartPoint.mainWindow.SettText2.getText().isEmpty())
		{			
			Pass=StartPoint.mainWindow.SettText2.getText().toString();
		}
		
	}

	@Override
	public final void GetDeviceSettings() {
		
	}

	@Override
	public final void SettCombo2_Event() {
		
	}

	@Override
	public final void SettCombo1_Event() {
		
	}

	@Override
	public final int SettText1_Event() {
		
		IP=StartPoint.mainWindow.SettText1.getText().toString();
		
		return 0;
	}

	@Override
	public final int Refresh() {
		return 0;
	}

}
