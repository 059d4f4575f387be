/*
 * Handles the numbered commands from the device buttons on the main window, working on shared
 * static state in StartPoint: the board-type list, the list model shown in MyList, and
 * MainDeviceList of Device objects, which are addressed by the same row index. Adding picks a
 * Device subclass from the selected board type's name. Removing stops and disconnects the device
 * before dropping it. Command 3 connects or disconnects according to devStatus, and command 4
 * starts a device scan.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// Commands: 0 = add board, 1 = remove board, 3 = connect/disconnect, 4 = scan for devices
class DeviceCommandListener implements ActionListener {
   public final void actionPerformed(ActionEvent e) {
      // The action command must be a decimal string; a non-numeric one makes parseInt throw
      // NumberFormatException.
      int command = Integer.parseInt(e.getActionCommand());
      switch(command) {
      case 0:
         // At most 32 boards can be listed: with 32 already present, the add is refused and
         // message 0 is shown instead.
         if (StartPoint.mainWindow.MyModel.getSize() < 32) {
            // The board type is the deviceType of the DeviceInfo at the selected row of
            // ListRelayBoards, matched case-insensitively against each known type below; a match
            // builds its Device subclass from that same DeviceInfo.
            String boardType = StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex()).deviceType;
            if (boardType.equalsIgnoreCase("snmpv1")) {
               StartPoint.mainWindow.MainDeviceList.add(new _new_SNMP_Device(StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex())));
            }

            if (boardType.equalsIgnoreCase("fifo")) {
               StartPoint.mainWindow.MainDeviceList.add(new _new_FIFO_Device(StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex())));
            }

            if (boardType.equalsIgnoreCase("daenetip3")) {
               StartPoint.mainWindow.MainDeviceList.add(new _new_DAENETIP3_Device(StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex())));
            }

            if (boardType.equalsIgnoreCase("vcp")) {
               StartPoint.mainWindow.MainDeviceList.add(new _new_VCP_Device(StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex())));
            }

            if (boardType.equalsIgnoreCase("serial")) {
               StartPoint.mainWindow.MainDeviceList.add(new _new_Serial_Device(StartPoint.deviceList.get(StartPoint.mainWindow.ListRelayBoards.getSelectedIndex())));
            }

            // The list model gets the selected board entry, and the new last row is selected so
            // the just-added board becomes current.
            StartPoint.mainWindow.MyModel.addElement(StartPoint.mainWindow.ListRelayBoards.getSelectedItem());
            StartPoint.mainWindow.MyList.setSelectedIndex(StartPoint.mainWindow.MyModel.getSize() - 1);
         } else {
            StartPoint.controller.showMessage(0, JOptionPane.ERROR_MESSAGE);
         }

         // Button states are refreshed whether or not the add went through.
         StartPoint.controller.enableControls();
         break;
      case 1:
         int removeIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
         // When a board is listed, its timer is cancelled and it is disconnected before its
         // entries are removed.
         if (StartPoint.mainWindow.MyModel.getSize() > 0 && removeIndex < 0) {
            StartPoint.controller.showMessage(5, JOptionPane.ERROR_MESSAGE);
         } else if (StartPoint.mainWindow.MyModel.getSize() > 0) {
            StartPoint.mainWindow.MainDeviceList.get(removeIndex).MyTimer.cancel();
            StartPoint.mainWindow.MainDeviceList.get(removeIndex).Disconnect();
            // The model row and the MainDeviceList entry are removed at the same index so the two
            // stay aligned for later lookups by selected row.
            StartPoint.mainWindow.MyModel.remove(removeIndex);
            StartPoint.mainWindow.MainDeviceList.remove(removeIndex);
            // Keeps the selection at the same position, which now holds the next board, or moves
            // it to the new last row: with three boards, removing index 0 selects index 0, and
            // removing index 2 selects index 1.
            if (removeIndex < StartPoint.mainWindow.MyModel.getSize()) {
               StartPoint.mainWindow.MyList.setSelectedIndex(removeIndex);
            } else {
               StartPoint.mainWindow.MyList.setSelectedIndex(StartPoint.mainWindow.MyModel.getSize() - 1);
            }
         } else {
            StartPoint.controller.showMessage(6, JOptionPane.ERROR_MESSAGE);
         }

         // Emptying the list puts the window into its empty state.
         if (StartPoint.mainWindow.MyModel.getSize() == 0) {
            StartPoint.controller.disableControls();
         }
         break;
      case 2:
      default:
         break;
      case 3:
         int deviceIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
         if (deviceIndex < 0) {
            StartPoint.controller.showMessage(5, JOptionPane.ERROR_MESSAGE);
            break;
         }
         // devStatus picks the action: 3 applies settings then connects, 2 connects without
         // applying settings, 1 disconnects, and 0 or 4 also disconnect; any other value does
         // nothing before the indicator update below.
         int status = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).devStatus;
         int result;
         if (status == 3) {
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).SetDeviceSettings();
            // A result of 0 is treated as success and is the only case that synchronises relay
            // states, while UpdateConStatPanel receives the result either way.
            result = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Connect();
            if (result == 0) {
               // With Options_SetOnConnect, every relay is flagged in ReqForChange and the stored
               // relStates are written to the board; otherwise the board's states are read into
               // relStates and painted. Both paths then set toSetWeekDay for every relay.
               if (StartPoint.settings.Options_SetOnConnect) {
                  for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relNumber; ++i) {
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ReqForChange[i] = 1;
                  }

                  StartPoint.mainWindow.MainDeviceList.get(deviceIndex).SetAllRelays(StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relStates);

                  for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relNumber; ++i) {
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).toSetWeekDay[i] = true;
                  }
               } else {
                  StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relStates = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).GetAllRelays();
                  StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Paint();

                  for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relNumber; ++i) {
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).toSetWeekDay[i] = true;
                  }
               }
            }

            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).UpdateConStatPanel(result);
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ChangeSettingsPanel();
         } else if (status != 0 && status != 4) {
            if (status == 2) {
               result = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Connect();
               if (result == 0) {
                  // Same choice as in the status 3 path, except the read branch also writes the
                  // read states back with SetAllRelays, and toSetWeekDay is not touched.
                  if (StartPoint.settings.Options_SetOnConnect) {
                     for(int i = 0; i < StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relNumber; ++i) {
                        StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ReqForChange[i] = 1;
                     }

                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).SetAllRelays(StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relStates);
                  } else {
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relStates = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).GetAllRelays();
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).SetAllRelays(StartPoint.mainWindow.MainDeviceList.get(deviceIndex).relStates);
                     StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Paint();
                  }
               }

               StartPoint.mainWindow.MainDeviceList.get(deviceIndex).UpdateConStatPanel(result);
               StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ChangeSettingsPanel();
            } else if (status == 1) {
               result = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Disconnect();
               StartPoint.mainWindow.MainDeviceList.get(deviceIndex).UpdateConStatPanel(result);
               StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ChangeSettingsPanel();
            }
         } else {
            result = StartPoint.mainWindow.MainDeviceList.get(deviceIndex).Disconnect();
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).UpdateConStatPanel(result);
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).ChangeSettingsPanel();
         }

         // devStatus is read again after the connect or disconnect call, so indicators follow the
         // new status: 0 or 4 refreshes them, any other value shows them as unknown.
         if (StartPoint.mainWindow.MainDeviceList.get(deviceIndex).devStatus != 0 && StartPoint.mainWindow.MainDeviceList.get(deviceIndex).devStatus != 4) {
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).SetUnknownIndiators();
         } else {
            StartPoint.mainWindow.MainDeviceList.get(deviceIndex).RefreshIndicators();
         }
         break;
      case 4:
         int scanIndex = StartPoint.mainWindow.MyList.getSelectedIndex();
         // A scan needs a selected board; with none, message 5 is shown. The settings panel is
         // switched before the scan starts.
         if (scanIndex >= 0) {
            StartPoint.mainWindow.MainDeviceList.get(scanIndex).ChangeSettingsPanel();
            StartPoint.mainWindow.MainDeviceList.get(scanIndex).ScanForDevices();
         } else {
            StartPoint.controller.showMessage(5, JOptionPane.ERROR_MESSAGE);
         }
      }

   }
}
