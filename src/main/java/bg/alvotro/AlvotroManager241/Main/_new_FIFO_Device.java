/*
 * Drives a relay board through a USB chip that the com.ftdi library puts in asynchronous bit-bang
 * mode, where one byte carries every output. The constructor sizes the relay arrays from the
 * configuration and starts the inherited periodic task. Connect or Reconnect looks up the chip by
 * serial number, asks ftdisecurity whether it may be used, and records or drops the serial in the
 * shared FTDIDeviceList. GetAllRelays and SetAllRelays each open, configure, transfer one value
 * and close the chip again. Every device call waits on the shared StartPoint.busy flag, sets it,
 * and clears it when done, so these calls run one after another.
 */
package bg.alvotro.AlvotroManager241.Main;

import com.ftdi.BitModes;
import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;

import java.io.IOException;
import java.util.List;

/**
 * Keeps no open handle between calls: every method that touches the chip opens it and closes it
 * before returning, so Disconnect only has to update state and the UI.
 */
public class _new_FIFO_Device extends Device {

    /**
     * Last chip picked by serial number; reused by GetAllRelays and SetAllRelays, so a successful
     * Connect or Reconnect must come first.
     */
    private FTDevice device;
    /**
     * Set by Disconnect or a rejected chip; Reconnect and SetAllRelays check it while waiting for
     * busy and give up, showing the closed state.
     */
    boolean isclosing = false;
    /**
     * True only while GetAllRelays or SetAllRelays is talking to the chip.
     */
    boolean localsending = false;
    /**
     * Raw list from the serial-number lookup; only its first element is used.
     */
    private List devices;
    private List<FTDevice> devices2;
    /**
     * Board description; numberRelays gives the relay count, setMapRelay maps each relay to a bit,
     * and readLogic and writeLogic mark inverted relays.
     */
    public DeviceInfo obj = new DeviceInfo();
    
    /**
     * Builds every per-relay array and schedule struct before the timer starts, so the task
     * scheduled at the end finds them all allocated.
     */
    public _new_FIFO_Device(DeviceInfo info){
        obj = info;
        // obj.numberRelays must be a decimal integer, or parseInt throws and no device is built.
        relNumber = Integer.parseInt(obj.numberRelays);
        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        
        BuyItLink = obj.buyLink;
        imgName = obj.imageName;
        devType = obj.index;
        devInfo = obj.description;
        devName = obj.deviceName;
        
        // Default names count from 1, so relay index 0 is "Relay 1".
        for (int i = 0; i < relNumber; i++) {
            relNames[i] = "Relay " + Integer.toString(i + 1);
        }
                
        // Every relay starts enabled for weekday scheduling.
        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++) {
            toSetWeekDay[i] = true;
        }
        
        ControlStruct = new ControlS(relNumber);
        WeekStruct = new WeekS(relNumber);
        SequentialStruct = new SequentialS();
        CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);
        
        // MyLoop runs at once and then every 100 ms at a fixed rate on the timer's own thread.
        MyTimer = new java.util.Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
        
    }
    
    /**
     * Reads the serial from the settings combo, checks the chip and returns the new status: 0 when
     * accepted, 1 when it is not found or a library call fails, 2 when rejected, or the unchanged
     * devStatus when nothing is selected in the combo.
     */
    @Override
    public final int Connect() {
        int result = -1;
        int temp;
        isclosing = false;
        // Polls every 10 ms until no other device call holds the shared flag.
        while (!StartPoint.claimBusy()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
        }
                                            
        SelectedDevice = StartPoint.mainWindow.SettCombo1.getSelectedIndex();
        
        try{
            // Items look like "Device <serial>", so the second space-separated token is the
            // serial; a null selection throws NullPointerException, handled below.
            myFTDI_ID = StartPoint.mainWindow.SettCombo1.getSelectedItem().toString().split(" ")[1];
            try {
                    devices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
                    // An empty list makes get(0) throw IndexOutOfBoundsException, which yields
                    // status 1.
                    device = (FTDevice) devices.get(0);
                    device.open();
                    device.setBaudRate(921600L);
                    device.setBitMode((byte) 0xff, BitModes.BITMODE_ASYNC_BITBANG);
                    ftdisecurity security = new ftdisecurity(this.device);
                    String name = security.CanWeUseIt();
                                            
                    // Answers "0" and "1" accept the chip and add its serial once, so
                    // ScanForDevices hides it from other boards.
                    if (name.equalsIgnoreCase("0") || name.equalsIgnoreCase("1")) {
                        temp = 0;
                        if (!StartPoint.mainWindow.FTDIDeviceList.contains(myFTDI_ID)) {
                            StartPoint.mainWindow.FTDIDeviceList.add(myFTDI_ID);
                        }
                    } 
                    else {
                        // "2" or "3" picks the first warning and "4" the second; any other answer
                        // is rejected without a message.
                        if (name.equalsIgnoreCase("2") || name.equalsIgnoreCase("3")) {
                            result = 21;
                        }
                        if (name.equalsIgnoreCase("4")) {
                            result = 22;
                        }
                        temp = 2;
                                                    
                        isclosing = true;
                        StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
                    }
                    
                    // Reached on both branches, so the chip is closed after the check whether it
                    // was accepted or not.
                    device.close();
            } catch (FTD2XXException ex) {
                    temp = 1;
                    closeAfterError();
            } catch (IndexOutOfBoundsException ex) {
                    temp = 1;
            }
                                            
        }catch(NullPointerException ex){
                temp = devStatus;
                result = 16;
        }
                                            
        // Messages are shown only after the try blocks, for the codes set above.
        if (result == 21) {
                StartPoint.controller.showDialog("The device with serial ID: " + myFTDI_ID + " is not compatible with this DRM software because it is not found in Acme database.\n" + "To solve this issue, you have to either contact with us at support@vendor.example either with the seller of this device!", "Warning!", 0);
        }
        if (result == 22) {
                StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!", "Warning!", 0);
        }
        // The status panel is updated before the settings panel, which reads devStatus to choose
        // its labels.
        UpdateConStatPanel(temp);
        ChangeSettingsPanel();
        // Released at the end of every path through the method.
        StartPoint.busy = false;
        return temp;
    }
    /**
     * Repeats Connect's check with the serial kept from the last selection instead of reading the
     * combo.
     */
    @Override
    public final int Reconnect() {
        while (!StartPoint.claimBusy()) {
            try {
                Thread.sleep(10);
                // A Disconnect while waiting ends the wait: it shows status 2, clears isclosing,
                // leaves busy to the call that holds it, and returns 2 without touching the chip.
                if (isclosing) {
                        UpdateConStatPanel(2);
                        ChangeSettingsPanel();
                        isclosing = false;
                        return 2;
                }
            } catch (InterruptedException ex) {
            }
        }
                                            
        int temp = 0;
        int result = -1;
                                            
        try {
                devices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
                device = (FTDevice) devices.get(0);
                device.open();
                device.setBaudRate(921600L);
                device.setBitMode((byte) 0xff, BitModes.BITMODE_ASYNC_BITBANG);
                ftdisecurity security = new ftdisecurity(this.device);
                String name = security.CanWeUseIt();
                                            
                if (name.equalsIgnoreCase("0") || name.equalsIgnoreCase("1")) {
                    temp = 0;
                    if (!StartPoint.mainWindow.FTDIDeviceList.contains(myFTDI_ID)) {
                            StartPoint.mainWindow.FTDIDeviceList.add(myFTDI_ID);
                    }
                } else {
                    if (name.equalsIgnoreCase("2") || name.equalsIgnoreCase("3")) {
                        result = 21;
                    }
                    if (name.equalsIgnoreCase("4")) {
                        result = 22;
                    }
                    temp = 2;
                                                    
                    isclosing = true;
                    StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
                }
                                                
                this.device.close();
        } catch (FTD2XXException ex) {
                temp = 1;
                closeAfterError();
        } catch (IndexOutOfBoundsException ex) {
                temp = 1;
        }

        if (result == 21) {
                StartPoint.controller.showDialog("The device with serial ID: " + myFTDI_ID + " is not compatible with this DRM software because it is not found in Acme database.\n" + "To solve this issue, you have to either contact with us at support@vendor.example either with the seller of this device!", "Warning!", 0);
        }
        if (result == 22) {
                StartPoint.controller.showDialog("There is not connection with the database. Please check out your internet, firewall, proxy settings or antivirus!", "Warning!", 0);
        }
                                            
        UpdateConStatPanel(temp);
        ChangeSettingsPanel();
        StartPoint.busy = false;
        return temp;
    }
    
    /**
     * Only marks the board closed and frees its serial for other boards; the chip is already
     * closed after each call.
     */
    @Override
    public final int Disconnect() {
        isclosing = true;
        StartPoint.mainWindow.FTDIDeviceList.remove(myFTDI_ID);
        UpdateConStatPanel(2);
        ChangeSettingsPanel();
        return 2;
    }
    
    @Override
    public final int Refresh() {
        return 0;
    }
    
    /**
     * An empty name field is ignored, leaving both the list entry and devName unchanged.
     */
    @Override
    public final void SetDeviceSettings() {
        if (!StartPoint.mainWindow.DevNameText.getText().isEmpty()) {
            StartPoint.mainWindow.MyModel.set(StartPoint.mainWindow.MyList.getSelectedIndex(), StartPoint.mainWindow.DevNameText.getText());
            devName = StartPoint.mainWindow.DevNameText.getText();
        }
    }
    
    /**
     * Does nothing unless this object is the device selected in MyList; then it shows only the
     * chip-ID row.
     */
    @Override
    public final void ChangeSettingsPanel() {
        if (StartPoint.mainWindow.MyList.getSelectedIndex() >= 0) {
                                                    
           if (this.equals(StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()))) {
                
                                                
                StartPoint.mainWindow.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.mainWindow.SettLab1.setText("Device chip ID");
                StartPoint.mainWindow.SettLab1.setVisible(true);
                StartPoint.mainWindow.SettCombo1.setBounds(95, 30, 290, 20);
                StartPoint.mainWindow.SettCombo1.setVisible(true);
                                                
                StartPoint.mainWindow.SettLab2.setVisible(false);
                StartPoint.mainWindow.SettCombo2.setVisible(false);
                StartPoint.mainWindow.SettText1.setVisible(false);
                StartPoint.mainWindow.SettText2.setVisible(false);
                StartPoint.mainWindow.SettText4.setVisible(false);
                                                                                                
                // Statuses 0, 1 and 4 lock the combo on the current serial and offer "Close"; 2
                // re-enables it and 3 asks for a refresh, both offering "Open".
                switch (devStatus) {
                    case 0:
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        break;
                    case 1:
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        break;
                    case 2:
                        StartPoint.mainWindow.SettCombo1.setEnabled(true);
                        StartPoint.mainWindow.conRelayBoard.setText("Open");
                        break;
                    case 3:
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Click Refresh...");
                        StartPoint.mainWindow.SettCombo1.setEnabled(true);
                        StartPoint.mainWindow.conRelayBoard.setText("Open");
                        break;
                    case 4:
                        StartPoint.mainWindow.SettCombo1.removeAllItems();
                        StartPoint.mainWindow.SettCombo1.addItem("Device " + myFTDI_ID);
                        StartPoint.mainWindow.SettCombo1.setEnabled(false);
                        StartPoint.mainWindow.conRelayBoard.setText("Close");
                        break;
                }
                
           }
        }
    }
                                        
    @Override
    public final void GetDeviceSettings() {
        
    }
                                        
    @Override
    public final void PaintSettingsPanel() {
        
    }
    
    @Override
    public final int SettText1_Event() {
                                                
        return 0;
    }
    @Override
    public final void SettText4_Event() {
                                                
    }
    
    /**
     * Fills the combo with serials of chips matching the description below.
     */
    @Override
    public final void ScanForDevices() {
        // Cleared before waiting for busy, so the combo is empty while the scan waits.
        StartPoint.mainWindow.SettCombo1.removeAllItems();
        while (!StartPoint.claimBusy()) {
        try {
                Thread.sleep(10);
        } catch (InterruptedException ex) {
        }
        }
        
        try {
            devices2 = FTDevice.getDevicesByDescription("FT245R USB FIFO");
            for(int ii = 0; ii < devices2.size(); ii ++){
                FTDevice device = devices2.get(ii);
                String name = device.getDevSerialNumber();
                // Serials already claimed by a board in FTDIDeviceList are skipped.
                if (!StartPoint.mainWindow.FTDIDeviceList.contains(name)) {
                            StartPoint.mainWindow.SettCombo1.addItem("Device " + name);
                }
            }
        } catch (IOException ex) {}
        // An IOException ends the loop early and leaves whatever was listed so far.
        StartPoint.busy = false;
    }

    /**
     * Reads one value from the chip and turns it into one 0/1 status per configured output.
     */
    @Override
    public final int[] GetAllRelays() {
        int[] tempstatuses = new int[relNumber];
        int temp = 0;
        while (!StartPoint.claimBusy()) {
                try {
                        Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
        }
                                            
        try {
            localsending = true;
            device.open();
            device.setBaudRate(921600L);
            device.setBitMode((byte) 0xff, BitModes.BITMODE_ASYNC_BITBANG);
            // If any call above throws IOException, temp stays 0 and every relay reads as 0 before
            // inversion.
            temp = device.read();
            device.close();
        } catch (IOException ex) {
            // A failed read reports the lost link and keeps the states the program holds.
            closeAfterError();
            StartPoint.busy = false;
            localsending = false;
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return relStates;
        }
        String tempstr;
        int ch;
        for(int ii = 0; ii < obj.setMapRelay.size(); ii ++){
            tempstr = obj.setMapRelay.get(ii);
            // The bit index is the text after the first dot of the output entry, e.g. "P.5" gives
            // 5.
            ch = Integer.parseInt(tempstr.substring(tempstr.indexOf(".") + 1, tempstr.length()));
            tempstatuses[ii] = getBit(temp,ch);
            // A '1' in readLogic at the relay's position inverts its reading: with temp 0b00100000
            // and bit 5, the raw 1 becomes 0.
            if(obj.readLogic.charAt(ii) == '1'){
                if(tempstatuses[ii] == 1){
                    tempstatuses[ii] = 0;
                }else{
                    tempstatuses[ii] = 1;
                }
            }
        }
        // Reached only after a successful read.
        UpdateConStatPanel(4);
        ChangeSettingsPanel();
        StartPoint.busy = false;
        localsending = false;
        return tempstatuses;
    }

    
    // Closes the chip after a failed exchange, so the next open finds it free; a chip that was
    // not opened stays as it is.
    private void closeAfterError() {
        try {
            device.close();
        } catch (Exception ex) {
        }
    }

    // Sets (status == 1) or clears the bit at the given index.
    private int setBit(int temp, int index, int status) {
            // Example: setBit(1, 3, 1) gives 9 (0b1001), and setBit(9, 0, 0) gives 8.
            int temp1 = temp;
            if (status == 1) {
                    temp1 = temp1 | (1 << index);
            } else {
                    temp1 = temp1 & ~(1 << index);
            }
            return temp1;
    }
    
    // Returns 1 if the bit at the given index is set, otherwise 0.
    private int getBit(int temp, int index) {
            // Example: getBit(0b1010, 1) returns 1 and getBit(0b1010, 0) returns 0.
            if ((temp & (1L << index)) != 0) {
                    return 1;
            } else {
                    return 0;
            }
    }
    /**
     * Builds one output byte from relStates, writes it to the chip and sets devStatus to 4 on
     * success or 1 on a device error.
     */
    @Override
    public final void SetAllRelays(int[] tempstatuses) {
        // Sleeps at least once for 5 ms, then keeps waiting while busy is set unless a Disconnect
        // sets isclosing.
        do {
            try {
                    Thread.sleep(5);
            } catch (InterruptedException ex) {
            }
            if (isclosing) {
                    UpdateConStatPanel(2);
                    ChangeSettingsPanel();
                    isclosing = false;
                    return;
            }
        } while (!StartPoint.claimBusy());
            
        try {
            int val = 0;
            String tempstr;
            int ch;
            int tempI;
            // Each output adds one bit at the index after its dot; relays with no set bit stay 0
            // in val.
            for(int ii = 0; ii < obj.setMapRelay.size(); ii ++){
                tempI = relStates[ii];
                tempstr = obj.setMapRelay.get(ii);
                ch = tempstr.indexOf(".");
                tempstr = tempstr.substring(ch + 1, tempstr.length());
                // A '1' in writeLogic inverts the stored state before it is written, so state 1
                // becomes 0 on the pin.
                if(obj.writeLogic.charAt(ii) == '1'){
                    if (tempI == 0){
                        tempI = 1;
                    }else{
                        tempI = 0;
                    }
                }
                val = setBit(val, Integer.parseInt(tempstr),tempI);
            }
            
            // An output entry with a non-numeric bit index fails before the chip is opened and
            // leaves devStatus unchanged.
            localsending = true;
            device.open();
            device.setBaudRate(921600L);
            device.setBitMode((byte) 0xff, BitModes.BITMODE_ASYNC_BITBANG);
            device.write(val);

            device.close();
            devStatus = 4;
        }catch (NumberFormatException ex) {
        } catch (FTD2XXException ex) {
            devStatus = 1;
            closeAfterError();
        } catch (Exception ex) {
            devStatus = 1;
        }
        // busy is released on every path, including after a caught exception.
        StartPoint.busy = false;
        UpdateConStatPanel(devStatus);
        ChangeSettingsPanel();
        localsending = false;
    }
    /**
     * Keeps the serial from a "Device <serial>" item for later Connect and Reconnect calls.
     */
    @Override
    public final void SettCombo1_Event() {
        myFTDI_ID = StartPoint.mainWindow.SettCombo1.getSelectedItem().toString().split(" ")[1];
    }
    @Override
    public final void SettCombo2_Event() {
                                                
    }
    
}
