/*
 * Implements the File menu and project persistence for a device manager whose devices carry relay
 * names, states and schedules. It covers opening, saving, creating and closing projects, storing
 * program settings, and switching a Windows autostart entry on or off. The menu actions read and
 * write shared static state on StartPoint: the settings object's FileName, and the main window's
 * device list, list model, file chooser and controls. They call saveProject, loadProject and
 * saveSettings through StartPoint.fileManager. A project is one serialized EnclObj that holds a
 * MyObject snapshot per device plus UI selection indices, and loadProject rebuilds live device
 * objects from those snapshots. Both reads, of settings and of projects, go through
 * openObjectStream, which limits the classes deserialization may resolve.
 */
package bg.alvotro.AlvotroManager241.Main.File;

import bg.alvotro.AlvotroManager241.Main.Calendar.sysObjClass;
import bg.alvotro.AlvotroManager241.Main.StartPoint;
import bg.alvotro.AlvotroManager241.Main.RegistryUtil;
import bg.alvotro.AlvotroManager241.Main._new_DAENETIP3_Device;
import bg.alvotro.AlvotroManager241.Main._new_FIFO_Device;
import bg.alvotro.AlvotroManager241.Main._new_SNMP_Device;
import bg.alvotro.AlvotroManager241.Main._new_Serial_Device;
import bg.alvotro.AlvotroManager241.Main._new_VCP_Device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileMenu
{
	// The JDK classes that a project or settings file holds: text, the lists and their numbers
	private static final List<Class<?>> JDK_CLASSES = Arrays.asList(String.class, ArrayList.class, Integer.class, Number.class);

	// Opens an object stream that only resolves those JDK classes and the application's own classes
	private static ObjectInputStream openObjectStream(String fileName) throws IOException
	{
		return new ObjectInputStream(new BufferedInputStream(new FileInputStream(fileName)))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				// The class is resolved normally first and then checked. Arrays are unwrapped to
				// their element type, so String[][] is judged as String.
				Class<?> cls = super.resolveClass(desc);
				Class<?> base = cls;
				while (base.isArray())
					base = base.getComponentType();
				// Primitives and the JDK classes listed above pass, as do classes under the
				// application's package. Anything else aborts the whole readObject call with
				// InvalidClassException.
				if (base.isPrimitive() || JDK_CLASSES.contains(base)
						|| base.getName().startsWith("bg.alvotro.AlvotroManager241."))
					return cls;
				throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
			}
		};
	}

	// Returns the name of the first .jar file in the given directory, or "" if none
	public final String findJarFileName(String dir)
	{

		File Folder = new File(dir);
		File[] files = Folder.listFiles(); // Create arrays of files
		String fileName;

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{ // To make sure that it is a file, not a directory
				fileName = files[i].getName();

				// This is a substring test, so a name like app.jar.bak also matches. The first
				// match in listFiles order wins, and that order is not specified by the platform.
				if (fileName.contains(".jar"))
				{
					return files[i].getName();
				}

			}
		}
		return "";
	}
	/**
	 * Lets the user pick a project file and loads it through fileManager. On success it retitles
	 * the window, saves settings, and enables or disables device controls according to the loaded
	 * device count.
	 */
	public final void openFile()
	{
		StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));

		int returnVal;

		returnVal = StartPoint.mainWindow._fileChooser.showOpenDialog(StartPoint.mainWindow._fileChooser);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{

			// FileName is set before loading, so it keeps the chosen path even when loadProject
			// then throws.
			StartPoint.settings.FileName = StartPoint.mainWindow._fileChooser.getSelectedFile().getPath();
			try
			{
				int devCount = StartPoint.fileManager.loadProject(StartPoint.settings.FileName);
				StartPoint.mainWindow.MainWindow.setTitle(StartPoint.settings.FileName + 
						" - " + "Acme Relay Manager");
				// Settings save failures are ignored so that they do not turn a successful load
				// into an error message.
				try
				{
					StartPoint.fileManager.saveSettings();
				}
				catch (Exception ee)
				{
				}

				// A project with zero devices leaves the device controls disabled.
				if (devCount > 0)
				{
					StartPoint.controller.enableControls();
					StartPoint.controller.reconnectDevices();
				}
				else
					StartPoint.controller.disableControls();
			}
			catch (Exception ex)
			{
				// Every failure from loadProject ends here, including an unreadable file or a
				// class rejected by openObjectStream, and is reported through the controller.
				StartPoint.controller.showMessage(9, JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Saves to the current FileName without a dialog and reports success. It then points the
	 * chooser at that file and uses FileName for the window title and the settings save.
	 */
	public final void saveFile()
	{

		try
		{
			StartPoint.fileManager.saveProject(StartPoint.settings.FileName);
			StartPoint.controller.showMessage(11, JOptionPane.INFORMATION_MESSAGE);
			StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));
			StartPoint.mainWindow.MainWindow.setTitle(StartPoint.settings.FileName
					+ " - " + "Acme Relay Manager");
			try
			{
				StartPoint.fileManager.saveSettings();
			}
			catch (Exception ee)
			{
			}
		}
		catch (Exception ex)
		{
			StartPoint.controller.showMessage(12, JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Works like saveFile, but the path comes from a save dialog pre-filled with the current
	 * FileName. Cancelling the dialog writes nothing.
	 */
	public final void saveFileAs()
	{

		StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));

		int returnVal = StartPoint.mainWindow._fileChooser
				.showSaveDialog(StartPoint.mainWindow._fileChooser);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			

			try
			{
				// FileName is assigned before saveProject, so the title and the stored settings
				// refer to the new path.
				StartPoint.settings.FileName = StartPoint.mainWindow._fileChooser.getSelectedFile().getPath();
				StartPoint.fileManager.saveProject(StartPoint.settings.FileName);
				StartPoint.controller.showMessage(11, JOptionPane.INFORMATION_MESSAGE);
				StartPoint.mainWindow.MainWindow.setTitle(StartPoint.settings.FileName + 
						" - " + "Acme Relay Manager");
				try
				{
					StartPoint.fileManager.saveSettings();
				}
				catch (Exception ee)
				{
				}
				
			}
			catch (Exception ex)
			{
				StartPoint.controller.showMessage(12, JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Offers to save, tears down every device, then proposes a numbered untitled file in the same
	 * folder and saves the empty project there if the user approves.
	 */
	public final void newFile()
	{
		int chooser;
		Object[] options = { "Yes", "No", "Cancel" };
		chooser = JOptionPane.showOptionDialog(
				StartPoint.mainWindow.MainWindow,
				"Do you want to save the current file before creating new one?",
				"Save before create new file", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, // No custom icon
				options, // The titles of buttons
				options[2]); // Default button title

		// showOptionDialog returns the option index: 0 Yes, 1 No, 2 Cancel, or -1 when the dialog
		// is closed. Only Cancel aborts, so closing the dialog acts like No.
		if (chooser == 1 || chooser == -1 || chooser == 0)
		{
			// On Yes the current project is saved to a chosen path first. Cancelling that dialog,
			// or a save error, does not stop the new project from being created.
			if (chooser == 0)
			{
				StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));
		        
				int returnVal = StartPoint.mainWindow._fileChooser
						.showSaveDialog(StartPoint.mainWindow._fileChooser);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					
					try
					{
						StartPoint.settings.FileName = StartPoint.mainWindow._fileChooser.getSelectedFile().getPath();
						StartPoint.fileManager.saveProject(StartPoint.settings.FileName);
						StartPoint.controller.showMessage(11, JOptionPane.INFORMATION_MESSAGE);
						
						try
						{
							StartPoint.fileManager.saveSettings();
						}
						catch (Exception ee)
						{
						}
						
					}
					catch (Exception ex)
					{
						StartPoint.controller.showMessage(12, JOptionPane.ERROR_MESSAGE);
					}
				}

			}
			
				
						
			
				// Each device's timer is cancelled and the device is disconnected before the list
				// is cleared, so the devices are stopped before their references are dropped.
				for (int i = 0; i < StartPoint.mainWindow.MainDeviceList.size(); i++)
				{
					StartPoint.mainWindow.MainDeviceList.get(i).MyTimer.cancel();
					StartPoint.mainWindow.MainDeviceList.get(i).Disconnect();
				}

				// The device list and the on-screen list model are cleared together to keep their
				// indices aligned.
				StartPoint.mainWindow.MainDeviceList.clear();
				StartPoint.mainWindow.MyModel.clear();
				StartPoint.controller.disableControls();
			
				
				
				String fileSeparator = System.getProperty("file.separator");
				int posx = StartPoint.settings.FileName.lastIndexOf(fileSeparator);
				StartPoint.settings.FileName = StartPoint.settings.FileName.substring(0, posx)
						+ fileSeparator  + "untitled" + StartPoint.mainWindow.untitledTempVar +  ".bin";
				StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));
				
				int returnVal = StartPoint.mainWindow._fileChooser
						.showSaveDialog(StartPoint.mainWindow._fileChooser);
				// The new empty project is written at once to the approved path. Cancelling leaves
				// FileName pointing at the unsaved untitled name.
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					
					
					try
					{
						StartPoint.settings.FileName = StartPoint.mainWindow._fileChooser.getSelectedFile().getPath();
						StartPoint.fileManager.saveProject(StartPoint.settings.FileName);
						StartPoint.controller.showMessage(11, JOptionPane.INFORMATION_MESSAGE);
						StartPoint.mainWindow.MainWindow.setTitle(StartPoint.settings.FileName + 
								" - " + "Acme Relay Manager");
						try
						{
							StartPoint.fileManager.saveSettings();
							// The counter advances only after both the project and the settings
							// were saved, so a failed attempt reuses the same number next time.
							StartPoint.mainWindow.untitledTempVar = StartPoint.mainWindow.untitledTempVar + 1;
						}
						catch (Exception ee)
						{
						}
						
					}
					catch (Exception ex)
					{
						StartPoint.controller.showMessage(12, JOptionPane.ERROR_MESSAGE);
					}
				}
		
		}

	}

	/**
	 * Asks whether to save and tears down all devices. It then resets FileName to the next
	 * untitled name in the same folder without writing any file.
	 */
	public final void closeFile()
	{
		int chooser;
		Object[] options = { "Yes", "No", "Cancel" };
		chooser = JOptionPane
				.showOptionDialog(
						StartPoint.mainWindow.MainWindow,
						"Do you want to save the current file before this?",
						"Save before close", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, // No custom icon
						options, // The titles of buttons
						options[2]); // Default button title

		if (chooser == 1 || chooser == -1 || chooser == 0)
		{
			if (chooser == 0)
			{
				// Saving goes through saveFileAs, so the user picks the path. Cancelling that
				// dialog still lets the close proceed.
				saveFileAs();
			}

			for (int i = 0; i < StartPoint.mainWindow.MainDeviceList.size(); i++)
			{
				StartPoint.mainWindow.MainDeviceList.get(i).MyTimer.cancel();
				StartPoint.mainWindow.MainDeviceList.get(i).Disconnect();
			}

			StartPoint.mainWindow.MainDeviceList.clear();
			StartPoint.mainWindow.MyModel.clear();
			
			String fileSeparator = System.getProperty("file.separator");
			StartPoint.controller.disableControls();
			
			int posx = StartPoint.settings.FileName.lastIndexOf(fileSeparator);
			StartPoint.settings.FileName = StartPoint.settings.FileName.substring(0, posx)
					+ fileSeparator + "untitled" + StartPoint.mainWindow.untitledTempVar +  ".bin";
			StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));
			// Unlike newFile, the counter advances here unconditionally.
			StartPoint.mainWindow.untitledTempVar = StartPoint.mainWindow.untitledTempVar + 1;
			// The title is reset to the bare application name, with no file path.
			StartPoint.mainWindow.MainWindow.setTitle("Acme Relay Manager");

		}
	}
	
	/**
	 * Serializes the whole settings object to DrmSys.dat in the user's home folder, replacing any
	 * earlier copy. loadSettings reads back the same path.
	 */
	public final void saveSettings() throws IOException
    {
		String fileSeparator = System.getProperty("file.separator");
		ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(System.getProperty("user.home") +  fileSeparator + "DrmSys.dat")));
		try
		{
			oos.writeObject(StartPoint.settings);
		}
		finally
		{
			oos.close();
		}
    }
	
	/**
	 * Reads the settings file through the restricted stream and replaces StartPoint.settings with
	 * its contents. The cast throws ClassCastException if the file holds another type.
	 */
	public final void loadSettings() throws IOException, ClassNotFoundException
    {
		String fileSeparator = System.getProperty("file.separator");
		
		ObjectInputStream ois = openObjectStream(System.getProperty("user.home") + fileSeparator + "DrmSys.dat");
		try
		{
			StartPoint.settings = (sysObjClass) ois.readObject();
		}
		finally
		{
			ois.close();
		}
		
    }
	
	
	/**
	 * Reports autostart as on when the per-user Windows Run key has any value under the program's
	 * entry name. The content of that value is not checked.
	 */
	public final boolean isAutostartEnabled()
	{
		
		String key = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run";
		String name = "DRMsoftware_2.4.1";
		String value = null;  
		
		value = RegistryUtil.queryValue(key, name);
		
		if (value == null)
		{
			return false;
		}
		else
		{
			return true;
		}
		
		
	}
	
	/**
	 * Adds or removes the Run entry. Enabling is refused, with a controller message, only on
	 * Linux; other systems go on to the registry call.
	 */
	public final void setAutostart(boolean state)
	{
		if (state)
		{
			String OS = (System.getProperty("os.name")).toLowerCase();
			// linux 
			if (OS.indexOf("linux") >= 0)
			{ 
				StartPoint.controller.showMessage(23, JOptionPane.ERROR_MESSAGE);				
				return;
			}
			
			String pathSource = null; 
			File file = null;
			file = new File(".");
			
			
	        try 
	        {
	        	// The working directory is taken as the install folder, and the jar is looked up
	        	// there.
	        	pathSource = file.getCanonicalPath(); 
			} 
	        
	        
	        catch (IOException e) 
	        {
	        
			}
	        
	        String jarName = findJarFileName(pathSource);
	        // When there is no jar in that folder, nothing is registered and the controller shows
	        // a message instead.
	        if (jarName.equalsIgnoreCase(""))
	        {
	        	StartPoint.controller.showMessage(20, JOptionPane.ERROR_MESSAGE);
	        }
	        else {
	        String key = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run";
			String name = "DRMsoftware_2.4.1";			
			// Example: with folder C:\app and jar x.jar, the value is javaw
			// -Djava.library.path=\"C:\app\" -jar \"C:\app\x.jar\", with backslash-escaped quotes
			// around both paths.
			String value = "javaw -Djava.library.path=\\\"" + pathSource + "\\\" -jar \\\"" + pathSource + "\\" + jarName + "\\\""; 	
			RegistryUtil.addValue(key, name, value);	    			
			}
			
		}
		else
		{
			
			String key = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run";
			String name = "DRMsoftware_2.4.1";
			// Disabling removes the entry by name under the same key, without checking first
			// whether it exists.
			RegistryUtil.deleteValue(key, name);
		}
	}

	/**
	 * Copies each device's fields into a MyObject sized by its relay count. This includes the
	 * fields of its control, sequence, week, calendar and pulse sub-structures. The snapshots are
	 * collected in one EnclObj, and that single object is written.
	 */
	public final void saveProject(String fileName) throws IOException
	{

		int i, numRel;
		final int devCount = StartPoint.mainWindow.MainDeviceList.size();
		
		
		EnclObj enclObj = new EnclObj();
		
		for (i = 0; i < devCount; i++)
		{	
			numRel = StartPoint.mainWindow.MainDeviceList.get(i).relNumber;
			MyObject obj = new MyObject(numRel);

			obj.DevType = StartPoint.mainWindow.MainDeviceList.get(i).devType;
			obj.DevName = StartPoint.mainWindow.MainDeviceList.get(i).devName;
			// Arrays and nested objects are shared by reference, not copied. writeObject stores
			// their contents as they are at the moment of writing.
			obj.relNames = StartPoint.mainWindow.MainDeviceList.get(i).relNames;
			obj.relStates = StartPoint.mainWindow.MainDeviceList.get(i).relStates;
			obj.flagSettAllRelaysOn = StartPoint.mainWindow.MainDeviceList.get(i).flagSettAllRelaysOn;
			obj.flagSettAllRelaysOff = StartPoint.mainWindow.MainDeviceList.get(i).flagSettAllRelaysOff;
			obj.devStatus = StartPoint.mainWindow.MainDeviceList.get(i).devStatus;
			obj.ReqForChange = StartPoint.mainWindow.MainDeviceList.get(i).ReqForChange;
			obj.tempStates = StartPoint.mainWindow.MainDeviceList.get(i).tempStates;
			
			obj.tempCountWeek = StartPoint.mainWindow.MainDeviceList.get(i).tempCountWeek;
			obj.tempCountCal = StartPoint.mainWindow.MainDeviceList.get(i).tempCountCal;
			obj.relMode = StartPoint.mainWindow.MainDeviceList.get(i).ControlStruct.relMode;
			obj.SingleShootCounter = StartPoint.mainWindow.MainDeviceList.get(i).ControlStruct.SingleShootCounter;
			
			obj.Position = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Position;
			obj.Time = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Time;
			obj.Playstate = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Playstate;
			obj.Repeat = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Repeat;
			obj.Program = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Program;
			obj.Delay = StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Delay;
			
			// WeekStruct
			obj.Week_lastSelectedRelayNumber = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.lastSelectedRelayNumber;
			obj.Week_Enable = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Enable;
			obj.On = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.On;
			obj.Off = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Off;
			obj.On2 = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.On2;
			obj.Off2 = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Off2;			
			obj.flagOnOff = StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.flagOnOff;
			
			// CalendarStruct
			obj.Cal_lastSelectedRelayNumber = StartPoint.mainWindow.MainDeviceList.get(i).CalendarStruct.lastSelectedRelayNumber;
			obj.CalendarSchedule = StartPoint.mainWindow.MainDeviceList.get(i).CalendarStruct.CalendarSchedule;
			
			// PulsStruct
			obj.OnPeriod = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.OnPeriod;
			obj.OffPeriod = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.OffPeriod;
			obj.tempMultiOn = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.tempMultiOn;
			obj.tempMultiOff = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.tempMultiOff;
			
			obj.Puls_Enable = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.enable;
			obj.NPulses = StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.NPulses;

			obj.FTDI_ID = StartPoint.mainWindow.MainDeviceList.get(i).myFTDI_ID;
			obj.COM_PORT = StartPoint.mainWindow.MainDeviceList.get(i).myCOM_PORT;
			obj.Baud_Rate = StartPoint.mainWindow.MainDeviceList.get(i).myBAUD_RATE;
			obj.SNMP_IP = StartPoint.mainWindow.MainDeviceList.get(i).IP;
			obj.SNMP_PASS = StartPoint.mainWindow.MainDeviceList.get(i).Pass;
			obj.Port = StartPoint.mainWindow.MainDeviceList.get(i).Port;
			obj.SerAddr = StartPoint.mainWindow.MainDeviceList.get(i).SerAddr;
			obj.DevName = StartPoint.mainWindow.MainDeviceList.get(i).devName;

			
			enclObj.Devices.add(obj);
			// These three indices are overwritten on every pass with the same values, so they are
			// stored only when at least one device exists. Otherwise EnclObj's initial values are
			// written.
			enclObj.SelDevice = StartPoint.mainWindow.MyList.getSelectedIndex();
			enclObj.selTabIndex = StartPoint.mainWindow.MainTab.getSelectedIndex();
			enclObj.RefrIndex = StartPoint.mainWindow.comboRefrTime.getSelectedIndex();
		}
			
		// The file is opened only after all devices are copied, so a failed copy leaves an
		// existing file at fileName as it was; the stream is closed whatever writeObject does.
		ObjectOutputStream os = new ObjectOutputStream(	new BufferedOutputStream(new FileOutputStream(fileName))); 
		try
		{
			os.writeObject(enclObj);
		}
		finally
		{
			os.close();
		}

	}

	/**
	 * Reads an EnclObj, replaces all live devices with new ones built from its snapshots, restores
	 * the UI selections, and returns the number of devices read.
	 */
	public final int loadProject(String fileName) throws IOException,
			ClassNotFoundException
	{
		ObjectInputStream is;
		int i, devCount, selDevice, selTabIndex, RefIndex;

		EnclObj fromFile = new EnclObj();
		is = openObjectStream(fileName);
		{
			
			// The file is read completely and closed before the current devices are touched. A
			// read or class failure therefore throws with the existing project still in place.
			try
			{
				fromFile = (EnclObj) is.readObject();
			}
			finally
			{
				is.close();
			}

			devCount = fromFile.Devices.size();

			// The old devices are stopped the same way as in newFile and closeFile before the
			// lists are cleared.
			for (i = 0; i < StartPoint.mainWindow.MainDeviceList.size(); i++)
			{
				StartPoint.mainWindow.MainDeviceList.get(i).MyTimer.cancel();
				StartPoint.mainWindow.MainDeviceList.get(i).Disconnect();
			}

			StartPoint.mainWindow.MainDeviceList.clear();
			StartPoint.mainWindow.MyModel.clear();

			for (i = 0; i < devCount; i++)
			{
				// DevType is an index into StartPoint.deviceList. That entry's name, compared
				// ignoring case, picks one of five device classes, and each class is constructed
				// from the same entry.
				final String devDefStr = StartPoint.deviceList.get(fromFile.Devices
						.get(i).DevType).deviceType;

				if (devDefStr.equalsIgnoreCase("snmpv1"))
				{
					_new_SNMP_Device devSNMP = new _new_SNMP_Device(
							StartPoint.deviceList.get(fromFile.Devices.get(i).DevType));
					StartPoint.mainWindow.MainDeviceList.add(devSNMP);
				}

				if (devDefStr.equalsIgnoreCase("fifo"))
				{
					_new_FIFO_Device devFIFO = new _new_FIFO_Device(
							StartPoint.deviceList.get(fromFile.Devices.get(i).DevType));
					StartPoint.mainWindow.MainDeviceList.add(devFIFO);
				}

				if (devDefStr.equalsIgnoreCase("daenetip3"))
				{
					_new_DAENETIP3_Device devIP3 = new _new_DAENETIP3_Device(
							StartPoint.deviceList.get(fromFile.Devices.get(i).DevType));
					StartPoint.mainWindow.MainDeviceList.add(devIP3);
				}

				if (devDefStr.equalsIgnoreCase("vcp"))
				{
					_new_VCP_Device devVCP = new _new_VCP_Device(
							StartPoint.deviceList.get(fromFile.Devices.get(i).DevType));
					StartPoint.mainWindow.MainDeviceList.add(devVCP);
				}

				if (devDefStr.equalsIgnoreCase("serial"))
				{
					_new_Serial_Device devSerial = new _new_Serial_Device(
							StartPoint.deviceList.get(fromFile.Devices.get(i).DevType));
					StartPoint.mainWindow.MainDeviceList.add(devSerial);
				}

				// Device copy back
				StartPoint.mainWindow.MainDeviceList.get(i).devStatus = fromFile.Devices.get(i).devStatus;
				StartPoint.mainWindow.MainDeviceList.get(i).relStates = fromFile.Devices.get(i).relStates;
				StartPoint.mainWindow.MainDeviceList.get(i).relNames = fromFile.Devices.get(i).relNames;
				StartPoint.mainWindow.MainDeviceList.get(i).flagSettAllRelaysOn = fromFile.Devices.get(i).flagSettAllRelaysOn;
				StartPoint.mainWindow.MainDeviceList.get(i).flagSettAllRelaysOff = fromFile.Devices.get(i).flagSettAllRelaysOff;
				StartPoint.mainWindow.MainDeviceList.get(i).ReqForChange = fromFile.Devices.get(i).ReqForChange;
				StartPoint.mainWindow.MainDeviceList.get(i).tempStates = fromFile.Devices.get(i).tempStates;
				
				StartPoint.mainWindow.MainDeviceList.get(i).tempCountWeek = fromFile.Devices.get(i).tempCountWeek;
				StartPoint.mainWindow.MainDeviceList.get(i).tempCountCal = fromFile.Devices.get(i).tempCountCal;
				StartPoint.mainWindow.MainDeviceList.get(i).ControlStruct.relMode = fromFile.Devices.get(i).relMode;
				StartPoint.mainWindow.MainDeviceList.get(i).ControlStruct.SingleShootCounter = fromFile.Devices.get(i).SingleShootCounter;
				
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Position = fromFile.Devices.get(i).Position;
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Time = fromFile.Devices.get(i).Time;
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Playstate = fromFile.Devices.get(i).Playstate;
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Repeat = fromFile.Devices.get(i).Repeat;
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Program = fromFile.Devices.get(i).Program;
				StartPoint.mainWindow.MainDeviceList.get(i).SequentialStruct.Delay = fromFile.Devices.get(i).Delay;
				
				// WeekStruct
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.lastSelectedRelayNumber = fromFile.Devices.get(i).Week_lastSelectedRelayNumber;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Enable = fromFile.Devices.get(i).Week_Enable;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.On = fromFile.Devices.get(i).On;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Off = fromFile.Devices.get(i).Off;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.On2 = fromFile.Devices.get(i).On2;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.Off2 = fromFile.Devices.get(i).Off2;
				StartPoint.mainWindow.MainDeviceList.get(i).WeekStruct.flagOnOff = fromFile.Devices.get(i).flagOnOff;
				
				// CalendarStruct
				StartPoint.mainWindow.MainDeviceList.get(i).CalendarStruct.lastSelectedRelayNumber = fromFile.Devices.get(i).Cal_lastSelectedRelayNumber;
				StartPoint.mainWindow.MainDeviceList.get(i).CalendarStruct.CalendarSchedule = fromFile.Devices.get(i).CalendarSchedule;
				
				// PulsStruct
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.OnPeriod = fromFile.Devices.get(i).OnPeriod;
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.OffPeriod = fromFile.Devices.get(i).OffPeriod;
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.tempMultiOn = fromFile.Devices.get(i).tempMultiOn;
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.tempMultiOff = fromFile.Devices.get(i).tempMultiOff;
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.enable = fromFile.Devices.get(i).Puls_Enable;
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.NPulses = fromFile.Devices.get(i).NPulses;
				// tempNPulses has no field of its own in the file, so it starts from the saved
				// NPulses.
				StartPoint.mainWindow.MainDeviceList.get(i).PulsStruct.tempNPulses = fromFile.Devices.get(i).NPulses;
				
				

				// Device copy back
				StartPoint.mainWindow.MainDeviceList.get(i).myFTDI_ID = fromFile.Devices.get(i).FTDI_ID;
				StartPoint.mainWindow.MainDeviceList.get(i).myCOM_PORT = fromFile.Devices.get(i).COM_PORT;
				StartPoint.mainWindow.MainDeviceList.get(i).myBAUD_RATE = fromFile.Devices.get(i).Baud_Rate;
				StartPoint.mainWindow.MainDeviceList.get(i).IP  = fromFile.Devices.get(i).SNMP_IP;
				StartPoint.mainWindow.MainDeviceList.get(i).Pass = fromFile.Devices.get(i).SNMP_PASS;
				StartPoint.mainWindow.MainDeviceList.get(i).Port = fromFile.Devices.get(i).Port;
				StartPoint.mainWindow.MainDeviceList.get(i).SerAddr = fromFile.Devices.get(i).SerAddr;
				StartPoint.mainWindow.MainDeviceList.get(i).devName = fromFile.Devices.get(i).DevName;
				// Adding the name right after each device keeps MyModel's indices matching
				// MainDeviceList.
				StartPoint.mainWindow.MyModel.addElement(StartPoint.mainWindow.MainDeviceList.get(i).devName);
				}

			// The selections are restored only after all devices are added, so the list index
			// refers to a filled model.
			selDevice = fromFile.SelDevice;
			StartPoint.mainWindow.MyList.setSelectedIndex(selDevice);

			selTabIndex = fromFile.selTabIndex;
			StartPoint.mainWindow.MainTab.setSelectedIndex(selTabIndex);
			
			RefIndex = fromFile.RefrIndex;
			StartPoint.mainWindow.comboRefrTime.setSelectedIndex(RefIndex);

		}
		
				
		// openFile uses this count to decide whether the device controls are enabled.
		return devCount;
	}

}
