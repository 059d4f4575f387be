/*
 * Drives a relay board reached through an FTDI USB serial chip, turning the shared relay state
 * arrays into two-byte bit frames and reading them back. Each device operation (connect,
 * reconnect, read, write, scan) first waits for the global StartPoint.busy flag and then sets it.
 * Read, write, connect and reconnect then open the device, apply the baud rate from the second
 * settings combo with 8N1 framing, do their exchange and close it again, so the port is held only
 * during a call. Connect and Reconnect also run the ftdisecurity check and keep the serial in the
 * main window's FTDIDeviceList only when the board is accepted; ScanForDevices hides serials
 * already in that list. Status codes passed to UpdateConStatPanel then decide how
 * ChangeSettingsPanel lays out the settings controls.
 */
package bg.alvotro.AlvotroManager241.Main;

import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;
import com.ftdi.Parity;
import com.ftdi.StopBits;
import com.ftdi.WordLength;

import constants.UiConstants;

import java.util.List;
import java.util.Timer;

public class _new_VCP_Device extends Device
{
    /**
     * Handle for the board, assigned by Connect or Reconnect and reopened by GetAllRelays and
     * SetAllRelays for each exchange.
     */
    private FTDevice vcpDevice;
    /**
     * Result of the serial-number lookup; only its first element is used.
     */
    private List fTDevices;
    private List fTDevices2;
    /**
     * isclosing is set by Disconnect or by a rejected security check; the waiting loops in
     * Reconnect and SetAllRelays then return status 2 and clear it. localsending is true while
     * GetAllRelays or SetAllRelays is exchanging data.
     */
    boolean isclosing=false,localsending=false;
    /**
     * Model description whose outputs, prefix and suffix strings map relay indexes to bit
     * positions and inversion.
     */
    public DeviceInfo obj=new DeviceInfo();
    
    @Override
    public final void PaintSettingsPanel()
    {

    }

    /**
     * Sizes every per-relay array from obj.numberRelays parsed as a decimal count, so a non-numeric
     * count throws NumberFormatException here; for example "16" gives 16 relays named "Relay 1" to
     * "Relay 16".
     */
    public _new_VCP_Device(DeviceInfo info)
    {       
        obj=info;
        
        relNumber    = Integer.parseInt(obj.numberRelays);
        relStates    = new int[relNumber];
        relNames     = new String[relNumber];
        ReqForChange = new int[relNumber];
        // Five working slots are kept per relay.
        tempStates   = new int[relNumber][5];

        BuyItLink = obj.buyLink;
        imgName   = obj.imageName;
        devType   = obj.index;
        devInfo   = obj.description;
        
        devName   = obj.deviceName;
        // Holds an index into SettCombo2, not a baud value; ChangeSettingsPanel selects it and
        // SettCombo2_Event updates it.
        myBAUD_RATE = obj.baudRate;

        for (int i=0; i<relNumber; i++)
        {
            relNames[i] = "Relay " + (i+1);
        }

        // Every relay starts with its weekday flag enabled.
        toSetWeekDay = new boolean[relNumber];
        for (int i=0; i<relNumber; i++)
        {
            toSetWeekDay[i] = true;
        }

        ControlStruct = new ControlS(relNumber);
        WeekStruct      = new WeekS(relNumber);
        SequentialStruct= new SequentialS();
        CalendarStruct  = new CalendarS(relNumber);
        PulsStruct      = new PulsS(relNumber);

        MyTimer = new Timer();

        // MyLoop starts at once and runs every 100 ms, so building the object also starts
        // background work.
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
    }

    /**
     * Opens the selected FTDI device and checks whether it may be used.
     *
     * @return the new connection status passed to UpdateConStatPanel
     */
    @Override
    public final int Connect()
    {
        isclosing=false;
        String informer="";
        int errorCode=-1;
        // Spins in 10 ms steps until no other operation holds the shared busy flag, then claims
        // it; every path below must release it.
        while(!StartPoint.claimBusy()){try {Thread.sleep(10);} catch (InterruptedException ex) {}}
        int stat;
        SelectedDevice = StartPoint.mainWindow.SettCombo1.getSelectedIndex();
        try
        {
             // Combo items have the form "Device <serial>", so element 1 of the split is the
             // serial, e.g. "Device A1B2" gives "A1B2". A null selection throws
             // NullPointerException, handled by the outer catch.
             myFTDI_ID = StartPoint.mainWindow.SettCombo1.getSelectedItem().toString().split(" ")[1];

             try
             {
                // When no device has this serial, get(0) throws IndexOutOfBoundsException, which
                // yields status 1.
                fTDevices=FTDevice.getDevicesBySerialNumber(myFTDI_ID);
                vcpDevice = (FTDevice)fTDevices.get(0);

                vcpDevice.open();
                // The rate is the text of the selected SettCombo2 item parsed as an integer.
                vcpDevice.setBaudRate(Integer.valueOf(StartPoint.mainWindow.SettCombo2.getSelectedItem().toString()));
                vcpDevice.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);

                // The check talks to the open device, so it must run before close.
                ftdisecurity sec=new ftdisecurity(vcpDevice);
                String out=sec.CanWeUseIt();
                // "0" or "1": the board may be used, "2"/"3": not registered, "4": no database connection
                if(out.equalsIgnoreCase("0") || out.equalsIgnoreCase("1"))
                {
                    // Accepted boards get status 0, and their serial is recorded so ScanForDevices
                    // no longer offers it.
                    stat=0;
                    if(!StartPoint.mainWindow.FTDIDeviceList.contains(myFTDI_ID))
                        StartPoint.mainWindow.FTDIDeviceList.add(myFTDI_ID);
                }
                else
                {
                    if(out.equalsIgnoreCase("2") || out.equalsIgnoreCase("3"))
                    {
                        errorCode=21;
                        informer="The serial number ["+vcpDevice.getDevSerialNumber()+"] of this relay board can not be found in acme database!\nIt is possible not to be registered because of the date of your order."
                        +"\nIf you believe the board is purchased by Acme Relays LTD, you can take a screenshot\nof this message and send email at support@acme.example so we can register your device!";
                    }
                    if(out.equalsIgnoreCase("4"))
                    {
                        errorCode=22;
                        informer="There is not connection to acme Database, please try again later!";
                    }
                    // Rejected boards get status 2. isclosing stays true only until the close
                    // below, so only waiters polling in that window see it.
                    stat=2;
                    isclosing=true;
                    StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
                }
                
                // The device is closed even on acceptance; later calls reopen it per exchange.
                vcpDevice.close();
                isclosing=false;
                
             }
             catch(FTD2XXException descript){stat=1;closeAfterError();}
             catch(IndexOutOfBoundsException serialN){stat=1;}
        }
        catch(NullPointerException pointError)
        {
            // A missing selection keeps the current status and picks the error dialog text at
            // index 16.
            stat=devStatus;
            errorCode=16;
            informer=UiConstants.errorDialogs[errorCode][0];
        }

        // Warnings are shown while busy is still held, so other device calls keep waiting until
        // the dialog call returns.
        if(errorCode==21)
            StartPoint.controller.showDialog("The device with serial ID: "+myFTDI_ID+" is not compatible with this DRM software because it is not found in ARL database."
                                    + "\nTo solve this issue, you have to either contact with us at support@acme.example either with the seller of this device!","Warning!",0);
        if(errorCode==22)
            StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!","Warning!",0);
            
        // The status must be reported before ChangeSettingsPanel, which reads devStatus to lay out
        // the controls.
        UpdateConStatPanel(stat);
        ChangeSettingsPanel();
        StartPoint.busy = false;
        return stat;
    }
    /**
     * Repeats the Connect sequence for the stored myFTDI_ID without reading SettCombo1, so Connect
     * must have run first.
     */
    @Override
    public final int Reconnect()
    {
        // While waiting, a raised isclosing ends the call at once with status 2, clearing
        // isclosing and leaving busy to the call that holds it.
        while(!StartPoint.claimBusy())
        {
            try
            {
                Thread.sleep(10);
                if(isclosing)
                {
                    UpdateConStatPanel(2);
                    ChangeSettingsPanel();
                    isclosing=false;
                    return 2;
                }
            }
            catch (InterruptedException ex) {}
        }
        String informer="";
        int errorCode=-1;
        // Stays 0 unless the check rejects the board or an FTDI or lookup error occurs.
        int stat=0;
        try
        {
           fTDevices=FTDevice.getDevicesBySerialNumber(myFTDI_ID);
           vcpDevice = (FTDevice)fTDevices.get(0);

           vcpDevice.open();
           vcpDevice.setBaudRate(Integer.valueOf(StartPoint.mainWindow.SettCombo2.getSelectedItem().toString()));
           vcpDevice.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);

           ftdisecurity sec=new ftdisecurity(vcpDevice);
           String out=sec.CanWeUseIt();
           if(out.equalsIgnoreCase("0") || out.equalsIgnoreCase("1"))
           {
               stat=0;
               if(!StartPoint.mainWindow.FTDIDeviceList.contains(myFTDI_ID))
                   StartPoint.mainWindow.FTDIDeviceList.add(myFTDI_ID);
           }
           else
           {
               if(out.equalsIgnoreCase("2") || out.equalsIgnoreCase("3"))
               {
                   errorCode=21;
                   informer="The serial number ["+vcpDevice.getDevSerialNumber()+"] of this relay board can not be found in acme database!\nIt is possible not to be registered because of the date of your order."
                        +"\nIf you believe the board is purchased by Acme Relays LTD, you can take a screenshot\nof this message and send email at support@acme.example so we can register your device!";
               }
               if(out.equalsIgnoreCase("4"))
               {
                    errorCode=22;
                    informer="There is not connection to acme Database, please try again later!";
               }
               stat=2;
               isclosing=true;
               StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
           }
           
           vcpDevice.close();
           isclosing=false;
           }
        catch(FTD2XXException descript){stat=1;closeAfterError();}
        catch(IndexOutOfBoundsException serialN){stat=1;}

        if(errorCode==21)
            StartPoint.controller.showDialog("The device with serial ID: "+myFTDI_ID+" is not compatible with this DRM software because it is not found in ARL database."
                                    + "\nTo solve this issue, you have to either contact with us at support@acme.example either with the seller of this device!","Warning!",0);
        if(errorCode==22)
            StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!","Warning!",0);
            
        UpdateConStatPanel(stat);
        ChangeSettingsPanel();
        StartPoint.busy = false;
        return stat;
    }
    /**
     * Reports status 0 without touching the device.
     */
    @Override
    public final int Refresh()
    {
        return 0;
    }

    /**
     * Does not close vcpDevice, since each exchange already closes it. It raises isclosing so
     * pending SetAllRelays or Reconnect waits return 2, and frees the serial so scans list it
     * again.
     */
    @Override
    public final int Disconnect()
    {
        isclosing=true;
        StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
        UpdateConStatPanel(2);
        ChangeSettingsPanel();
        return 2;
    }

    /**
     * Does nothing for this board type.
     */
    @Override
    public final void GetDeviceSettings()
    {

    }

    @Override
    public final void SetDeviceSettings()
    {

    }

    /**
     * Acts only when this object equals the entry selected in MyList, so a hidden device never
     * rewrites the shared settings controls.
     */
    @Override
    public final void ChangeSettingsPanel()
    {
        if (StartPoint.mainWindow.MyList.getSelectedIndex()>=0)
        {
            if (equals(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex())))
            {
                StartPoint.mainWindow.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.mainWindow.SettLab1.setText("VCP Device");
                StartPoint.mainWindow.SettLab1.setVisible(true);

                StartPoint.mainWindow.SettLab2.setBounds(5, 55, 90, 20);
                StartPoint.mainWindow.SettLab2.setText("Baud rate");
                StartPoint.mainWindow.SettLab2.setVisible(true);

                StartPoint.mainWindow.SettCombo1.setBounds(95, 30, 290, 20);
                StartPoint.mainWindow.SettCombo2.setBounds(95, 55, 290, 20);
                StartPoint.mainWindow.SettCombo2.setSelectedIndex(myBAUD_RATE);
                													
                StartPoint.mainWindow.SettCombo1.setVisible(true);
                StartPoint.mainWindow.SettCombo2.setVisible(true);
                
                StartPoint.mainWindow.SettText1.setVisible(false);
                StartPoint.mainWindow.SettText2.setVisible(false);
                StartPoint.mainWindow.SettText4.setVisible(false);

                // Statuses 0, 1 and 4 lock both combos to the current serial with a Close button;
                // 2 re-enables them and keeps their items; 3 replaces the items with a refresh
                // prompt.
                switch (devStatus)
                {
                    case 0:
                    {
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.SettCombo2.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        break;
                    }
                    case 1:
                    {
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.SettCombo2.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        break;
                    }
                    case 2:
                    {
                        StartPoint.mainWindow.SettCombo1.setEnabled(true);
                        StartPoint.mainWindow.SettCombo2.setEnabled(true);
                        StartPoint.mainWindow.conRelayBoard.setText("Open");
                        break;
                    }
                    case 3:
                    {
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Click Refresh...");
                        StartPoint.mainWindow.SettCombo1.setEnabled(true);
                        StartPoint.mainWindow.SettCombo2.setEnabled(true);
                        StartPoint.mainWindow.conRelayBoard.setText("Open");
                        break;
                    }
                    // Being the last case, it needs no break.
                    case 4:
                    {
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.SettCombo2.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        
                    }
                }
            }
        }
    }

    /**
     * Sends "ask//" and reads two state bytes. Relay i comes from byte i/8 at the bit after the
     * dot in outputs[i]. For example, entry "P1.3" at i=9 reads bit 3 of the second byte. Because
     * x holds two bytes, at most 16 outputs can be mapped, and outputs may not exceed relNumber.
     */
    @Override
    public final int[] GetAllRelays()
    {
        String str="ask//";
        int outer[] = new int[relNumber];

        while(!StartPoint.claimBusy()){try {Thread.sleep(10);} catch (InterruptedException ex) {}}
        try
        {
            int x[] = new int[2];
            localsending=true;
            vcpDevice.open();
            vcpDevice.setBaudRate(Integer.valueOf(StartPoint.mainWindow.SettCombo2.getSelectedItem().toString()));
            vcpDevice.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            vcpDevice.write(str.getBytes());
            // read() returns a single byte as an int, one call per state byte.
            x[0]=vcpDevice.read();
            x[1]=vcpDevice.read();
                
            for (int i=0; i<obj.setMapRelay.size();i++)
            {
                // entries look like "<prefix>.<bit>"; the part after the dot is the bit position
                String temp = obj.setMapRelay.get(i);
                temp = temp.substring(temp.indexOf(".")+1, temp.length());
                outer[i] = readBit(x[i / 8], Integer.parseInt(temp));

                // A '1' in prefix at this index flips the reading, so the board's polarity maps to
                // the software's meaning of on.
                if(obj.readLogic.charAt(i)=='1')
                {
                    if(outer[i]==1)
                        outer[i]=0;
                    else
                    outer[i]=1;
                }
            }
            vcpDevice.close();
            // A successful read reports status 4.
            UpdateConStatPanel(4);
            ChangeSettingsPanel();
        }
        catch(NumberFormatException ex) {}
        catch(java.io.IOException io)
        {
            // A failed exchange closes the device, reports the lost link and keeps the states the
            // program holds.
            closeAfterError();
            outer=relStates;
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
        }
        // Reached after caught failures too, so the lock is always freed.
        StartPoint.busy=false;
        localsending=false;
        return outer;
    }
    
    // Closes the device after a failed exchange, so the next open finds it free; a device that
    // was not opened stays as it is.
    private void closeAfterError()
    {
        try {vcpDevice.close();} catch (Exception ex) {}
    }

    /**
     * Any value of on other than 1 clears the bit; e.g. data 0x00, position 3, on 1 gives 0x08,
     * and data 0x0F, position 0, on 0 gives 0x0E.
     */
    private int setBit(int data, int position, int on)
    {                
         int result;
         if(on==1)
            result =  data | (1 << position);
         else
            result = data & ~(1 << position);
         return result;
    }
    /**
     * Tests with a long mask; e.g. data 0x08, position 3 gives 1 and position 2 gives 0.
     */
    private int readBit(int data,int position)
    {
        if((data & (1L << position))!=0) return 1;
        else return 0;
    }
    /**
     * Polls every 5 ms, always sleeping at least once, until it takes busy, and returns early with
     * status 2 if isclosing is raised meanwhile.
     */
    @Override
    public final void SetAllRelays(int[] Output)
    {
        do
        {
            try {Thread.sleep(5);} catch (InterruptedException ex) {}
            if(isclosing)
            {
                UpdateConStatPanel(2);
                ChangeSettingsPanel();
                isclosing=false;
                return;
            }
        }while(!StartPoint.claimBusy());
        byte []x = new byte[5];
        // command frame: 'x', two relay state bytes, "//" terminator
        x[0]=0x78;
        // Both state bytes start cleared, so any bit not named by an output is sent as off.
        x[1]=0x00;
        x[2]=0x00;
        x[3]=0x2F;
        x[4]=0x2F;
        // Takes the state from relStates. A '1' in suffix inverts it on write, while GetAllRelays
        // uses prefix on read. Example: i=10, entry ending ".2", state 1, suffix '0' sets bit 2 of
        // x[2], i.e. 0x04.
        for (int i=0; i<obj.setMapRelay.size();i++)
        {
            int relaystat = relStates[i];
            
            String temp = obj.setMapRelay.get(i);
            temp = temp.substring(temp.indexOf(".")+1, temp.length());
            if(obj.writeLogic.charAt(i)=='1')
            {
                if(relaystat==0)
                    relaystat=1;
                else relaystat=0;
            }
                // The byte widens with its sign, but the cast back keeps only the low 8 bits, so
                // setting bit 7 still yields 0x80.
                x[1+i/8]=(byte)setBit(x[1+i/8], Integer.parseInt(temp), relaystat);
        }
        
        try
        {
                localsending=true;
                vcpDevice.open();
                vcpDevice.setBaudRate(Integer.valueOf(StartPoint.mainWindow.SettCombo2.getSelectedItem().toString()));
                vcpDevice.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
                vcpDevice.write(x);
                vcpDevice.close();
                devStatus = 4;
        }
        catch(NumberFormatException nfe){}
        catch(FTD2XXException ex)
        {
            // An FTDI failure closes the device and triggers one full open-write-close retry; a
            // second failure closes it again and sets status 1.
            closeAfterError();
            try
            {
                vcpDevice.open();
                vcpDevice.setBaudRate(Integer.valueOf(StartPoint.mainWindow.SettCombo2.getSelectedItem().toString()));
                vcpDevice.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
                vcpDevice.write(x);
                vcpDevice.close();
                devStatus = 4;
            }
            catch(NumberFormatException nfetwo){devStatus=1;}
            catch(FTD2XXException exft){devStatus=1;closeAfterError();}
        }
        catch(Exception com){devStatus=1;}
        // The lock is freed before the status is shown, and the panel is then redrawn from
        // devStatus.
        StartPoint.busy=false;
        UpdateConStatPanel(devStatus);            
        ChangeSettingsPanel();
        localsending=false;
    }

    /**
     * Has no effect and reports 0.
     */
    @Override
    public final int SettText1_Event()
    {
        return 0;
    }
    /**
     * Clears the serial list before waiting for the lock. It offers only devices whose description
     * is "FT232R USB UART" and skips serials already claimed in FTDIDeviceList. An IOException
     * leaves the list empty or partly filled.
     */
    @Override
    public final void ScanForDevices()
    {
        StartPoint.mainWindow.SettCombo1.removeAllItems();
        while(!StartPoint.claimBusy()){try {Thread.sleep(10);} catch (InterruptedException ex) {}}
        
        try
        {
        
        fTDevices2 = FTDevice.getDevicesByDescription("FT232R USB UART");

        String ID;
        
        for(int i=0;i<fTDevices2.size();i++)
        {
            ID=((FTDevice)fTDevices2.get(i)).getDevSerialNumber();
            if(!StartPoint.mainWindow.FTDIDeviceList.contains(ID))
               StartPoint.mainWindow.SettCombo1.addItem("Device " + ID);
        }}
        catch(java.io.IOException io)
        {}
        
        StartPoint.busy=false;
    }

    @Override
    public final void SettCombo2_Event()
    {       
        // Stores the index, which ChangeSettingsPanel selects again when redrawing.
        myBAUD_RATE = StartPoint.mainWindow.SettCombo2.getSelectedIndex();
    }

    @Override
    public final void SettText4_Event()
    {
    }
    @Override 
    public final void SettCombo1_Event()
    {
        // Stores the full item text, including the "Device " prefix; Connect reads the serial from
        // the combo directly.
        myCOM_PORT=StartPoint.mainWindow.SettCombo1.getSelectedItem().toString();
    }
}
