/*
 * Gathers the relay manager's user-interface actions into instance and static helpers that read
 * and change the shared `StartPoint.mainWindow`, `StartPoint.settings` and
 * `StartPoint.deviceList`. One group fetches and parses XML feeds: the devices database, its
 * version tag and the device images named in it. Parsed devices become `DeviceInfo` records added
 * to `StartPoint.deviceList` and the board combo box. The rest resets or enables the main window's
 * relay controls, builds the tray menu, validates calendar schedule input and re-checks device
 * connections. Most fallible methods report a string, "ok", "null" or "none", and do not throw.
 */
package bg.alvotro.AlvotroManager241.Main;

import constants.UiConstants;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SpinnerNumberModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no fields of its own, so every call works only on the static state reached through
 * `StartPoint`, which must be built before these methods run.
 */
public class ManagerActions {
	
    /**
     * Opens the URL in the desktop browser through `Desktop`, or runs `xdg-open` with the raw
     * string when `Desktop` is unsupported; every failure is swallowed, so the caller gets no
     * signal.
     */
    public final void openBrowser(String url) {              
        URI uri = null;                  
        try {                  
            uri = new URI(url);                  
        } catch (URISyntaxException ex) {                              
        }                  
        
        // A malformed URL leaves `uri` null, so on a `Desktop` platform nothing is opened, while
        // the `xdg-open` branch below still receives the unparsed text.
        if (Desktop.isDesktopSupported()) {                  
            Desktop desktop = Desktop.getDesktop();                  
            try {                  
                if (uri != null) {
                    desktop.browse(uri);                  
                }
            } catch (IOException e) {                           
            }                          
        } else {                      
            Runtime runtime = Runtime.getRuntime();                  
            try {                  
                runtime.exec(new String[] {"xdg-open", url});                  
            } catch (IOException e) {
            }                  
        }                  
    } 
    
    /**
     * Builds the HTML for the about window, with the devices database version from
     * `StartPoint.currentVersion`, and stores it in `abouttext`.
     */
    public final static void buildAboutText(){
		StartPoint.mainWindow.abouttext = 
				"<html>" + 
				"<center>Northwind Relay Manager Software</center>" +
				"<br>" + " DRM Version: 2.4.1" +
				" <br>" + "Release Date: 03.01.2015" +
				"<br>" + "Devices Database Version: " + StartPoint.currentVersion + " " + 
				"<br>" + "Support: support@northwind.example" + "<br><br>" +
				"This software is free but must be used only with devices "+
				"manufactured by Northwind Controls Co." + "<br>" +
				"Using of this software (and its versions) with devices which "+
				"are not manufactured by Northwind Controls Co "+
				"is not allowed and ABSOLUTELY ILLEGAL! " + "<br>" +
				"This program can be distributed only by Northwind "+
				"Controls Co. or by third parities but only with permission "+
				"from Northwind Controls Co. "+
				"Distributing this software without permission from Northwind "+
				"Controls Co is ABSOLUTELY ILLEGAL!" + "<br>" +
				"This program may sent information to northwind database in "+
				"order to chek if the hardware device (relay board) used with this software is "+
				"manufactured by Northwind Controls Co." + "<br>" +
				"By using the software you are agree with the above terms."+"<br>"+
				"</html>";
		// The label renders the string as HTML because it starts with "<html>"; the repaint makes
		// the new text show in an already open window.
		StartPoint.mainWindow.about.setText(StartPoint.mainWindow.abouttext);
		StartPoint.mainWindow.AboutWindow.repaint();
	}
    /**
     * Fetches the device feed at `url` and downloads each image named in a device's "ImageLink"
     * child into a per-version folder under the user's home. It returns "ok" once every device is
     * visited and "null" if the feed cannot be read or parsed. The result of each `downloadFile`
     * call is ignored, so one failed image does not stop the rest.
     */
    public final String downloadDeviceImages(String url) {
		try {
			// Get URL of XML file
			URL docURL = new URL(url);
			
			// Create XML doc object
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Setting the parser features can throw `ParserConfigurationException`; the catch
			// below turns it into "null" before any network access.
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(docURL.openStream());
			
			Element element = doc.getDocumentElement();
			NodeList deviceList = element.getElementsByTagName("device");
			for (int i = 0; i < deviceList.getLength(); i++) {
				Element deviceChild = (Element) deviceList.item(i);	
				NodeList NodeChildList = deviceChild.getChildNodes();
				Node node;
				for (int j = 0; j < NodeChildList.getLength(); j++) {
					node = NodeChildList.item(j);
					
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						String Str;	
						Str = node.getTextContent();						
						// `contains` matches any tag name holding "ImageLink", not only that exact
						// name, and the element's text is used as a bare file name.
						if(node.getNodeName().contains("ImageLink")){

							StartPoint.mainWindow.progressBar.setBorder(BorderFactory.createTitledBorder("Downloading Image..."+Str));
							// Outer progress runs from 10 to 100 across devices; with 4 devices,
							// device i=2 gives 10 + (90*2)/4 = 55.
							StartPoint.mainWindow.progressBar.setValue(10+ ((90*i)/deviceList.getLength()));
							// The version is re-read from the same feed URL for every image, so
							// each image costs a second fetch and parse of the feed.
							String ver = readVersion(url, 3);
							// The folder is user.home/DRM_Devices/ImagesForVer_<ver>; it is not
							// created here, and `FileOutputStream` fails when it is missing, so it
							// must exist before this runs.
							String imagesDir = System.getProperty("user.home")+System.getProperty("file.separator")+"DRM_Devices"+System.getProperty("file.separator")+"ImagesForVer_"+ver;
							String imageFile = imagesDir+System.getProperty("file.separator")+Str;
							// The file name comes from the feed, so a name like "../x.png" whose
							// canonical path leaves the version folder is skipped and not written.
							if (!isInsideFolder(new File(imagesDir), new File(imageFile))) {
								continue;
							}
							// The image is fetched from a fixed feed server path built from the
							// same version and file name, and written to `imageFile`.
							downloadFile(Str, StartPoint.imagesUrl+"/ImagesForVer_"+ver+"/"+Str, imageFile);				
						}
					}
				}
			}
			return "ok";
			
		} catch (Exception e) {
			return "null";
		}
	}
	
	/**
	 * Downloads `SourceFile` into memory, then writes it to `DestinationFile`, driving
	 * `progressBar2` with `DeviName` as its title. It returns "ok" on success and "null" on a bad
	 * URL or any I/O error, hiding the bar in both cases.
	 */
	public final String downloadFile(String DeviName,String SourceFile, String DestinationFile){
			
			URL url;
			try {
				url = new URL(SourceFile);
			
			InputStream is = null;
			ByteArrayOutputStream output = null;
			int Cnt = 0;
			int length = -1;
			// A HEAD request is sent first only to learn the content length for the progress bar;
			// the body is then read over a second connection.
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		    httpConnection.setRequestMethod("HEAD");
		    httpConnection.getInputStream();
		    length = httpConnection.getContentLength();
		    StartPoint.mainWindow.progressBar2.setBorder(BorderFactory.createTitledBorder(DeviName));
		    StartPoint.mainWindow.progressBar2.setVisible(true);
		    StartPoint.mainWindow.progressBar2.setValue(0);
			is = new BufferedInputStream(url.openStream());  
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int Cnt2 = 0;
			try {
			while ((Cnt = is.read(buffer)) != -1) {
				output.write(buffer, 0, Cnt);
				Cnt2 = Cnt2 + Cnt;
			    // Progress is bytes read scaled to the bar's maximum; with maximum 100 and length
			    // 2048, 512 bytes read gives 25.
			    StartPoint.mainWindow.progressBar2.setValue(((Cnt2*StartPoint.mainWindow.progressBar2.getMaximum())/length));   
			}
			} finally {
				is.close();
			}
			
			output.close();
			byte[] data = output.toByteArray();
			// `FileOutputStream` replaces any existing file at this path.
			FileOutputStream fos = new FileOutputStream(DestinationFile);  
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			
			StartPoint.mainWindow.progressBar2.setVisible(false);	
			} catch (MalformedURLException e) {
				StartPoint.mainWindow.progressBar2.setVisible(false);
				return "null";
			} catch (IOException e) {
				StartPoint.mainWindow.progressBar2.setVisible(false);
				return "null";
			}
			return "ok";
		}
      /**
       * Downloads the devices database XML from `url`, echoes it to standard output and saves it
       * to `target` through an identity `Transformer`. On any checked failure it sets the status
       * bar text and returns "null".
       */
      public final String fetchDevicesDatabase(String url, String target, JLabel StatusBar) {
		
		try {
			URL docURL = new URL(url);
			URLConnection urlConnection = docURL.openConnection();		
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			// The document is fully parsed before the target file is touched, so a download or
			// parse error leaves any existing file in place.
			Document doc = db.parse(urlConnection.getInputStream());
			
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The first transform prints the document to the console; the second writes the same
			// DOM to disk.
			transformer.transform(new DOMSource(doc), new StreamResult(System.out));
			File file = new File(target);
			transformer.transform(new DOMSource(doc), new StreamResult(file));
						
			return "ok";
		}
		catch(IOException ex) {
			StatusBar.setText("Error: Devices database can't be fetched from server!");
		return "null";
		} catch (ParserConfigurationException e) {
			StatusBar.setText("Error: Devices database can't be fetched from server!");
		return "null";
		} catch (SAXException e) {
			StatusBar.setText("Error: Devices database can't be fetched from server!");
		return "null";
		} catch (TransformerConfigurationException e) {
			StatusBar.setText("EError: Devices database can't be fetched from server!");
		return "null";
		} catch (TransformerException e) {
			StatusBar.setText("Error: Devices database can't be fetched from server!");
		return "null";
		} 		
	}
      /**
       * Creates one directory level with `mkdir`, so the parent must already exist for it to be
       * created. It returns "ok" when the directory exists or after `mkdir` is called; only a
       * `SecurityException` gives "null".
       */
      public final String createDirectory(String path) {
		File dir = new File(path);
		boolean dir_created = false;
		if (!dir.exists()) {
			try {
				dir.mkdir();
				dir_created = true;
			} catch (SecurityException se) {
				return "null";
			}
			if (dir_created == true) {
				return "ok";
			}
		}
		return "ok";
	}
               
	/**
	 * Parses an XML document from the source chosen by `location` and returns the text of the
	 * first "ver" child element found inside a "version" element. It returns "none" for an unknown
	 * location or when no such element exists, and "null" on any exception.
	 */
	public final String readVersion(String DocumentPath, int location) {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = null;
			String Str;
			// 1: local file, 2: class path resource, 3: URL
			switch (location) {
			case 1:
				doc = db.parse(new java.io.File(DocumentPath));
				break;
			case 2:
				// Class path documents are looked up under "src/Images/"; a missing resource
				// yields a null stream, and parsing null throws `IllegalArgumentException`, which
				// the catch turns into "null".
				InputStream response = getClass().getClassLoader()
						.getResourceAsStream("src/Images/" + DocumentPath);
				doc = db.parse(response);
				break;
			case 3:
				URL docURL = new URL(DocumentPath);
				doc = db.parse(docURL.openStream());
				break;
			default:
				return "none";
			}
			Element element = doc.getDocumentElement();
			NodeList versionList = element.getElementsByTagName("version");

			for (int i = 0; i < versionList.getLength(); i++) {
				Element versionElement = (Element) versionList.item(i);

				NodeList NodeChildList = versionElement.getChildNodes();
				Node node;
				for (int j = 0; j < NodeChildList.getLength(); j++) {
					node = NodeChildList.item(j);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Str = node.getTextContent();

						// The tag match ignores case, so "VER" or "Ver" also count, and the first
						// match ends the search.
						if (node.getNodeName().equalsIgnoreCase("ver")) {
							return Str;
						}
					}
				}
			}
		} catch (Exception e) {
			return "null";
		}

		return "none";
	}
	/**
	 * Parses a device document, maps each device's child elements onto a new `DeviceInfo`, and
	 * appends it to `StartPoint.deviceList` and to the board combo box. Loading happens in
	 * document order, so an exception partway leaves the devices already added in place and
	 * returns "null".
	 */
	public final String loadDevices(String DocumentPath, int location) {
		/*
		 * Read xml file and write the data in the class objects
		 */
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = null;
			String Str;
			// 1: local file, 2: class path resource, 3: URL
			switch (location) {
			case 1:
				doc = db.parse(new java.io.File(DocumentPath));
				break;
			case 2:
				InputStream response = getClass().getClassLoader()
						.getResourceAsStream("src/Images/" + DocumentPath);
				doc = db.parse(response);
				break;
			case 3:
				URL docURL = new URL(DocumentPath);
				doc = db.parse(docURL.openStream());
				break;
			default:
				return "none";
			}
			Element element = doc.getDocumentElement();
			NodeList deviceList = element.getElementsByTagName("device");

			for (int i = 0; i < deviceList.getLength(); i++) {
				Element deviceChild = (Element) deviceList.item(i);

				NodeList NodeChildList = deviceChild.getChildNodes();
				Node node;
				DeviceInfo DevInfo = new DeviceInfo();
				for (int j = 0; j < NodeChildList.getLength(); j++) {
					node = NodeChildList.item(j);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Str = node.getTextContent();

						// Most tags match by exact name ignoring case; a repeated single-valued
						// tag overwrites the earlier value, so the last one wins.
						if (node.getNodeName().equalsIgnoreCase("DeviceType")) {
							DevInfo.deviceType = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("NumberRelays")) {
							DevInfo.numberRelays = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("DeviceName")) {
							DevInfo.deviceName = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("DeviceInfo")) {
							DevInfo.description = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("DeviceLink")) {
							DevInfo.buyLink = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("ImageLink")) {
							DevInfo.imageName = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("IP")) {
							DevInfo.ip = Str;
						}
						// "Port" is matched twice, here and below, so its text is stored in both
						// `port` and `unit`.
						if (node.getNodeName().equalsIgnoreCase("Port")) {
							DevInfo.port = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("Password")) {
							DevInfo.password = Str;
						}
						// These four list tags match by substring, so numbered tags such as
						// "SetForAll1" and "SetForAll2" are each appended in document order.
						if (node.getNodeName().contains("SetForAll")) {
							DevInfo.setForAll.add(Str);
						}
						if (node.getNodeName().contains("GetForAll")) {
							DevInfo.getForAll.add(Str);
						}
						if (node.getNodeName().contains("SetMapRelay")) {
							DevInfo.setMapRelay.add(Str);
						}
						if (node.getNodeName().contains("GetMapRelay")) {
							DevInfo.getMapRelay.add(Str);
						}
						// These two tags are compared case-sensitively with `equals`, unlike the
						// others.
						if (node.getNodeName().equals("GetMacOID")) {
							DevInfo.extra = Str;
						}
						if (node.getNodeName().equals("DAEnetIP3_SerialAddress")) {
							DevInfo.serialAddress = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("myBAUD_RATE")) {
							// Text that is not a valid int throws `NumberFormatException`, which
							// aborts the whole load through the catch below.
							DevInfo.baudRate = Integer.parseInt(Str);
						}
						if (node.getNodeName().equalsIgnoreCase("Read_Logic")) {
							DevInfo.readLogic = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("Write_Logic")) {
							DevInfo.writeLogic = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("MAC_Len")) {
							DevInfo.model = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("snmpNumber")) {
							DevInfo.title = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("Port")) {
							DevInfo.unit = Str;
						}
						if (node.getNodeName().equalsIgnoreCase("Type")) {
							DevInfo.type = Str;
						}
					}
				}
				// The index is taken before the add, so it equals the record's position in
				// `StartPoint.deviceList`; with 3 devices already loaded the new one gets 3.
				DevInfo.index= StartPoint.deviceList.size();
				
				StartPoint.deviceList.add(DevInfo);
				// The combo box shows the text of the "DeviceName" tag, stored in `deviceName`.
				StartPoint.mainWindow.ListRelayBoards.addItem(DevInfo.deviceName);
			}
			return "ok";
		} catch (Exception e) {
			System.err.print(e);
			return "null";
		}
	}
	
	/*
	 * Keep the XML parser from resolving external entities and DTDs
	 */
	private static boolean isInsideFolder(File folder, File file) {
		// Returns true only when the file's canonical path lies under the folder; canonical paths
		// resolve "..", and an `IOException` counts as outside.
		try {
			String base = folder.getCanonicalPath();
			// The trailing separator stops a sibling such as "/home/u/imgs2/a.png" from matching
			// the folder "/home/u/imgs" by prefix alone.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Turns off external general and parameter entities, loading of external DTDs and entity
	 * reference expansion on the factory. Each `setFeature` throws `ParserConfigurationException`
	 * when the parser does not support that feature, and every caller's catch turns that into a
	 * failed result.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf) throws ParserConfigurationException {
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
	}
	
	/**
	 * Installs the main window's tray icon and its popup menu, but only when the platform supports
	 * a system tray.
	 */
	public final static void setupTray(){
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			StartPoint.mainWindow.trayIcon.setImageAutoSize(true);
			// Activating the icon itself is handled by `WindowToggleListener`, apart from the
			// popup menu.
			WindowToggleListener toggleListener = new WindowToggleListener();
			StartPoint.mainWindow.trayIcon.addActionListener(toggleListener);
			try {
				// A failed `tray.add` is ignored, and the menu below is still built and attached.
				tray.add(StartPoint.mainWindow.trayIcon);
			} catch (AWTException e) {
			}
			final JPopupMenu popup = new JPopupMenu();
			// Menu icons load from the class path under "/src/Images/"; the title item gets no
			// listener and only labels the menu.
			JMenuItem title = new JMenuItem("DRM Software", new ImageIcon(
					Toolkit.getDefaultToolkit().getImage(
							StartPoint.controller.getClass().getResource(
									"/src/Images/DRM_VerySmallIcon.png"))));
			popup.add(title);
			popup.addSeparator();
			JMenuItem showItem = new JMenuItem("Show DRM", new ImageIcon(
					Toolkit.getDefaultToolkit().getImage(
							StartPoint.controller.getClass().getResource(
									"/src/Images/application_view_xp.png"))));
			popup.add(showItem);
			JMenuItem hideItem = new JMenuItem("Hide DRM", new ImageIcon(
					Toolkit.getDefaultToolkit().getImage(
							StartPoint.controller.getClass().getResource(
									"/src/Images/arrow_right.png"))));
			popup.add(hideItem);
			popup.addSeparator();
			JMenuItem exitItem = new JMenuItem("Exit", new ImageIcon(
					Toolkit.getDefaultToolkit().getImage(
							StartPoint.controller.getClass().getResource(
									"/src/Images/cross.png"))));
			popup.add(exitItem);
			// The popup is handed to `PopupMouseAdapter`; only the Show, Hide and Exit items get
			// actions.
			StartPoint.mainWindow.trayIcon.addMouseListener(new PopupMouseAdapter(popup));
			hideItem.addActionListener(new HideWindowListener());
			showItem.addActionListener(new ShowWindowListener());
			exitItem.addActionListener(new ExitListener());
		}
	}
	/**
	 * Ends the JVM at once with status 0; nothing else in this class runs first.
	 */
	public final void exitApp(){
		System.exit(0);
	}
	/**
	 * Converts the on and off pulse counts in `labLaterStateDel[4]` and `[5]` into durations shown
	 * in `[6]` and `[7]`, using the selected refresh time. Nothing happens until element 4 exists,
	 * and the labels and the combo box must hold integer text.
	 */
	public final void updatePulseLabels(){
		int OnState;
		int OffState;
		int r;
		if (StartPoint.mainWindow.labLaterStateDel[4] !=null){
			OnState = Integer.parseInt(StartPoint.mainWindow.labLaterStateDel[4].getText());
			OffState = Integer.parseInt(StartPoint.mainWindow.labLaterStateDel[5].getText());
			r = Integer.parseInt(StartPoint.mainWindow.comboRefrTime.getSelectedItem().toString());
			// The value is count*r*1000/1000000 as a float; with count 50 and refresh 200 it shows
			// 10.0. The product is formed in int arithmetic first, so it must stay below
			// `Integer.MAX_VALUE`.
			StartPoint.mainWindow.labLaterStateDel[6].setText(String.valueOf(OnState*r*1000/(float)1000000));
			StartPoint.mainWindow.labLaterStateDel[7].setText(String.valueOf(OffState*r*1000/(float)1000000));
			
		}
		
	}
	/**
	 * Rewrites the tooltips of relay `r`, which is zero-based and shown as r+1, using its name
	 * field and the device selected in `MyList`. `state` decides whether the indicator shows ON,
	 * OFF or UNKNOWN.
	 */
	public final void updateTooltips(int r, int state) {
		int refreshTime;
		String relayName;
		refreshTime = Integer.parseInt(StartPoint.mainWindow.comboRefrTime.getSelectedItem().toString());
		relayName = StartPoint.mainWindow.settTFName[r].getText();
		StartPoint.mainWindow.RelayOn[r].setToolTipText("Turn ON " + relayName + " (" + "Relay" + (r+1) + ")");
		StartPoint.mainWindow.RelayOff[r].setToolTipText("Turn OFF "+ relayName + " (" + "Relay" + (r+1) + ")");												
		StartPoint.mainWindow.cbSetAllRelays[r].setToolTipText(relayName + " (" + "Relay" + (r+1) + ")");
		StartPoint.mainWindow.btnLater[r].setToolTipText(relayName + " (" + "Relay" + (r+1) + ")");
		// The pulse tooltips use the same count*refresh*1000/1000000 formula as
		// `updatePulseLabels` and are labelled in seconds.
		StartPoint.mainWindow.jsMultiOff[r].setToolTipText("OFF period is "+ (StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.OffPeriod[r]*refreshTime*1000/(float)1000000) +" Sec");
		StartPoint.mainWindow.jsMultiOn[r].setToolTipText("ON period is "+ (StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.OnPeriod[r]*refreshTime*1000/(float)1000000) +" Sec");
		// Only states 0 and 4 show the known relay state
		if (state == 0 || state == 4){
			if (StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).relStates[r] == 1) {
				// The mode name is looked up by the relay's `relMode` value, so that value must be
				// a valid index into `modeNames`.
				StartPoint.mainWindow.IndImageLabel[r].setToolTipText(relayName + " (" + "Relay " + (r + 1) + ") is ON " + "[" + UiConstants.modeNames[StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[r]] + " mode" + "]");
			} else {
				StartPoint.mainWindow.IndImageLabel[r].setToolTipText(relayName + " (" + "Relay " + (r + 1) + ") is OFF " + "[" + UiConstants.modeNames[StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[r]] + " mode" + "]");
			}
			
		}else{
			StartPoint.mainWindow.IndImageLabel[r].setToolTipText(relayName + " (" + "Relay " + (r + 1) + ") is UNKNOWN " + "[" + UiConstants.modeNames[StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).ControlStruct.relMode[r]] + " mode" + "]");
		}
	}
	
	/**
	 * Resets the main window to its not-connected look: all 16 relay rows show only the ON button,
	 * disabled, with default labels and unchecked boxes, and the device panels, settings fields
	 * and name text are hidden, disabled or cleared.
	 */
	public final void disableControls() {
		StartPoint.mainWindow.MainTab.setEnabled( false );						
		// The loop assumes the relay control arrays have at least 16 elements.
		for (int i=0; i<16; i++){
			StartPoint.mainWindow.MainTab.setSelectedIndex(0);
			StartPoint.mainWindow.GroupBox[i].setVisible(true);
			StartPoint.mainWindow.RelayOn[i].setVisible(true);
			StartPoint.mainWindow.RelayOff[i].setVisible(false);
			StartPoint.mainWindow.labControl[i].setText("Relay " + (i+1));
			StartPoint.mainWindow.labControl[i].setEnabled(false);
			StartPoint.mainWindow.RelayOn[i].setEnabled(false);
			StartPoint.mainWindow.cbSetAllRelays[i].setEnabled(false);	
			StartPoint.mainWindow.cbSetAllRelays[i].setVisible(true);
			StartPoint.mainWindow.labSetAllRelays[i].setEnabled(false);
			StartPoint.mainWindow.labSetAllRelays[i].setVisible(true);
			StartPoint.mainWindow.cbSetAllRelays[i].setSelected(false);
			StartPoint.mainWindow.IndImageLabel[i].setEnabled(false);
			StartPoint.mainWindow.RelayOn[i].setToolTipText("Turn ON Relay "+(i+1));			
			StartPoint.mainWindow.conStatPanel.setBackground(Color.WHITE);			
			StartPoint.mainWindow.conStat.setText("");
			StartPoint.mainWindow.jsSingleShoot[i].setEnabled(false);
			StartPoint.mainWindow.jsSingleShoot[i].setVisible(true);
			// Each single-shot spinner gets a new model, which resets it to 0 within the range 0
			// to 1000000, step 1.
			StartPoint.mainWindow.jsSingleShoot[i].setModel(new SpinnerNumberModel(0, 0, 1000000, 1)); 
			};							
			StartPoint.mainWindow.btnAllOff.setEnabled(false);
			StartPoint.mainWindow.btnAllOn.setEnabled(false);
			StartPoint.mainWindow.lstLabel.setEnabled(false);
			StartPoint.mainWindow.DevImageLabel.setEnabled(false);
			StartPoint.mainWindow.InfoLabel.setEnabled(false);
			StartPoint.mainWindow.ImagePanel.setEnabled(false);
			StartPoint.mainWindow.conLabel.setEnabled(false);	
			StartPoint.mainWindow.conPanel.setEnabled(false);
			StartPoint.mainWindow.DevNameText.setEditable(false);
			StartPoint.mainWindow.DevNameLabel.setEnabled(false);
			StartPoint.mainWindow.conRelayBoard.setEnabled(false);
			StartPoint.mainWindow.conStatLabel.setEnabled(false);
			StartPoint.mainWindow.conStat.setEnabled(false);		
			StartPoint.mainWindow.RelayBoardInfo.setText("");
			StartPoint.mainWindow.DevImageLabel.setVisible(false);
			StartPoint.mainWindow.SettCombo1.setVisible(false);
			StartPoint.mainWindow.SettCombo2.setVisible(false);
			StartPoint.mainWindow.SettLab1.setVisible(false);
			StartPoint.mainWindow.SettLab2.setVisible(false);
			StartPoint.mainWindow.SettText1.setVisible(false);
			StartPoint.mainWindow.SettText2.setVisible(false);
			StartPoint.mainWindow.SettText4.setVisible(false);
			StartPoint.mainWindow.DevNameText.setText("");
			StartPoint.mainWindow.btnSetAllRelays.setEnabled(false);
			// The connect button reads "Open" again, matching the cleared connection state.
			StartPoint.mainWindow.conRelayBoard.setText("Open");
			// The indicator panel keeps its height and returns to a width of 656 pixels.
			StartPoint.mainWindow.indPan.setSize(656, StartPoint.mainWindow.indPan.getHeight());
			StartPoint.mainWindow.msgImageLabel.setVisible(false);
			StartPoint.mainWindow.DevImageLabel.setVisible(false);			
			StartPoint.mainWindow.ImageLabel.setEnabled(false);
			StartPoint.mainWindow.buyItLabel.setEnabled(false);
	}
	
	/**
	 * Re-enables the tabs, the all-on and all-off buttons, the connection controls and the device
	 * panels after a device is selected. The per-relay ON buttons and checkboxes stay disabled
	 * here.
	 */
	public final void enableControls() {
		/*
		 * Enable controls enable the Gui to accepts user commands
		 */
		StartPoint.mainWindow.MainTab.setEnabled( true );						
		for (int i=0; i<16; i++){
			// The relay row labels stay disabled, while the final call of the next pair leaves the
			// "set all" labels enabled.
			StartPoint.mainWindow.labControl[i].setEnabled(false);
			StartPoint.mainWindow.labSetAllRelays[i].setEnabled(false);
			StartPoint.mainWindow.labSetAllRelays[i].setEnabled(true);
			StartPoint.mainWindow.jsSingleShoot[i].setEnabled(true);
			};					
			
			StartPoint.mainWindow.btnAllOff.setEnabled(true);
			StartPoint.mainWindow.btnAllOn.setEnabled(true);
			StartPoint.mainWindow.lstLabel.setEnabled(true);
			StartPoint.mainWindow.DevImageLabel.setEnabled(true);
			StartPoint.mainWindow.InfoLabel.setEnabled(true);
			StartPoint.mainWindow.ImagePanel.setEnabled(true);
			StartPoint.mainWindow.conLabel.setEnabled(true);	
			StartPoint.mainWindow.conPanel.setEnabled(true);
			StartPoint.mainWindow.DevNameText.setEditable(true);
			StartPoint.mainWindow.DevNameLabel.setEnabled(true);
			StartPoint.mainWindow.conRelayBoard.setEnabled(true);
			StartPoint.mainWindow.conStatLabel.setEnabled(true);
			StartPoint.mainWindow.conStat.setEnabled(true);		
			StartPoint.mainWindow.btnSetAllRelays.setEnabled(true);
			StartPoint.mainWindow.msgImageLabel.setVisible(true);
			StartPoint.mainWindow.ImageLabel.setEnabled(true);
			StartPoint.mainWindow.buyItLabel.setEnabled(true);
	}
	
	/* 
	 * Check that the RELAY input for time of calendar schedule is valid time format 'HH:MM:SS' 
	 */
	public final boolean isValidTime(String timeToValidate)
	{

		// Accepts only strings that trim to exactly eight characters and parse strictly as hours,
		// minutes and seconds.
		if (timeToValidate == null) {return false;}


		//set the format to use as a constructor argument
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		// The pattern is 8 characters long, so "9:05:00" fails here before parsing even though a
		// lenient parse would accept it.
		if (timeToValidate.trim().length() != sdf.toPattern().length())
			{return false;}

		// Strict parsing rejects out-of-range fields such as "25:00:00" instead of rolling them
		// over.
		sdf.setLenient(false);

		try 
		{
			//parse the time parameter
			sdf.parse(timeToValidate.trim());
		}
		catch (ParseException pe) 
		{
			//return false if the parameter cannot be parsed as a time
			return false;
		}
		//return true if the parameter can be parsed as a time
		return true;
		
	}
		
	/* 
	 * Check that the calendar input for time of calendar schedule is valid calendar format 'DD.MM.YYYY' 
	 */
	public final boolean isValidDate(String timeToValidate)
	{

		// Accepts only strings that trim to exactly ten characters and parse strictly as day,
		// month and year separated by dots.
		if (timeToValidate == null) {return false;}
		
		//set the format to use as a constructor argument
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

		// The pattern is 10 characters long, so "1.1.2015" fails here; strict parsing then rejects
		// dates such as "31.02.2015".
		if (timeToValidate.trim().length() != sdf.toPattern().length())
			{return false;}

		sdf.setLenient(false);

		try 
		{
			//parse the date parameter
			sdf.parse(timeToValidate.trim());
		}
		catch (ParseException pe) 
		{
			//return false if the parameter cannot be parsed as a date
			return false;
		}
		//return true if the parameter can be parsed as a date
		return true;
		
	}

	/* 
	 * Check that the input is a non-empty string of digits
	 */
	public final boolean isNumeric(String str) {
		// Null and "" are rejected; signs, spaces and decimal points fail, while any Unicode digit
		// passes `Character.isDigit`.
		if (str == null || str.length() == 0) return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}       
 
	/* 
	 * Read current PC time
	 */
	public final String currentTime() {
		// Uses the JVM's default time zone; the output has the same "HH:mm:ss" form that
		// `isValidTime` accepts.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(cal.getTime());
	}
	public final String currentDate() {
		// The output has the same "dd.MM.yyyy" form that `isValidDate` accepts.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		return sdf.format(cal.getTime());
	}
	/**
	 * Compares two dotted version numbers part by part as numbers, so "1.10" is newer than "1.9";
	 * a part that is not a number is compared as text, ignoring case.
	 */
	public final int compareVersions(String version1, String version2) {
		String[] parts1 = version1.split("\\."), parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			String part1 = i < parts1.length ? parts1[i].trim() : "0", part2 = i < parts2.length ? parts2[i].trim() : "0";
			int result;
			try {
				result = Integer.compare(Integer.parseInt(part1), Integer.parseInt(part2));
			} catch (NumberFormatException e) {
				result = part1.compareToIgnoreCase(part2);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
	/**
	 * Sets the name of the project file the program works on; an empty name means none.
	 */
	public final void setCurrentFile(String fileName) {
		StartPoint.settings.FileName = fileName;
	}
	/**
	 * `n` selects a row of `errorDialogs`, whose column 0 is the message and column 1 the title;
	 * `type` is a `JOptionPane` message type.
	 */
	public final void showMessage(int n ,int type) {           
		/*
		 * Display warning messages from main GUI
		 */		
		JOptionPane.showMessageDialog(StartPoint.mainWindow.MainWindow,UiConstants.errorDialogs[n][0], UiConstants.errorDialogs[n][1], type);                  
	}
	
	
	/**
	 * The dialog is modal and centred on the main window, so the call returns only when the user
	 * closes it.
	 */
	public final void showDialog(String message, String Title, int type) {           
		/*
		 * Display a message dialog with the given text and title
		 */
		JOptionPane.showMessageDialog(StartPoint.mainWindow.MainWindow,message,Title,type);                  
	}	

	/**
	 * Walks every device in `MainDeviceList`. When reconnecting is enabled and the status is 4, 0
	 * or 1, it retries the link and then either restores or re-reads the relay states; otherwise
	 * it marks the device 3 and refreshes its panels.
	 */
	public final void reconnectDevices(){
		try{			
			for (int i=0; i<StartPoint.mainWindow.MainDeviceList.size(); i++){				
				/* Devices with status 4, 0 or 1 are checked again; all others are set to 3 (disconnected) */
				if ((StartPoint.mainWindow.MainDeviceList.get(i).devStatus == 4 || StartPoint.mainWindow.MainDeviceList.get(i).devStatus == 0 || StartPoint.mainWindow.MainDeviceList.get(i).devStatus == 1) && StartPoint.settings.Options_TryToConn==true){					
					/* Check connection */
					int res = StartPoint.mainWindow.MainDeviceList.get(i).Reconnect();
					
					if (StartPoint.mainWindow.MainDeviceList.size() >0 && res == 0){						
						// With `Options_SetOnConnect` the stored states are pushed to the board;
						// without it the board's states are read back and repainted.
						if (StartPoint.settings.Options_SetOnConnect==true){
							/* Restore all relays when a device has reconnected */
							StartPoint.mainWindow.MainDeviceList.get(i).SetAllRelays(StartPoint.mainWindow.MainDeviceList.get(i).relStates);
							Arrays.fill(StartPoint.mainWindow.MainDeviceList.get(i).toSetWeekDay, true);
						}else{
							/* Paint Relays states when restoring connection after disconnection to represent the actual state */
							StartPoint.mainWindow.MainDeviceList.get(i).relStates=StartPoint.mainWindow.MainDeviceList.get(i).GetAllRelays();
							Arrays.fill(StartPoint.mainWindow.MainDeviceList.get(i).toSetWeekDay, true);
							StartPoint.mainWindow.MainDeviceList.get(i).Paint();
						}										
					}
					// Only a device that was at status 1 takes the new result as its status and
					// has its panels refreshed.
					if (StartPoint.mainWindow.MainDeviceList.size() >0 && StartPoint.mainWindow.MainDeviceList.get(i).devStatus == 1 ){						
						StartPoint.mainWindow.MainDeviceList.get(i).devStatus=res;
						StartPoint.mainWindow.MainDeviceList.get(i).UpdateConStatPanel(res);
						StartPoint.mainWindow.MainDeviceList.get(i).ChangeSettingsPanel();								
					}						
					
				}else{
					StartPoint.mainWindow.MainDeviceList.get(i).devStatus = 3;
					StartPoint.mainWindow.MainDeviceList.get(i).UpdateConStatPanel(3);
					StartPoint.mainWindow.MainDeviceList.get(i).ChangeSettingsPanel();
					
				}										
			};
		}catch(IndexOutOfBoundsException e){};
	}
	/**
	 * Checks the calendar form before an entry is added or edited: date and time must be valid,
	 * and the entry must not clash with another entry for the same relay. Each failure shows its
	 * own error dialog and returns false.
	 */
	final boolean validateCalendarEntry(String AddOREditBtn){        
        boolean isValid=true;
        
        int indList = StartPoint.mainWindow.MyList.getSelectedIndex();
        // The relay spinner is one-based; subtracting 1 gives the index into `CalendarSchedule`.
        int rel  = Integer.parseInt(StartPoint.mainWindow.jsSelRelOT.getValue().toString())-1;
        int mode = StartPoint.mainWindow.OT_SpDate_Wd_Ed.getSelectedIndex();
        String date = StartPoint.mainWindow.OT_Date.getText();
        String time = StartPoint.mainWindow.OT_Time.getText();
        if (date.isEmpty() || !StartPoint.controller.isValidDate(date)){StartPoint.controller.showMessage(3,JOptionPane.ERROR_MESSAGE);return false;}
        if (time.isEmpty() || !StartPoint.controller.isValidTime(time)){StartPoint.controller.showMessage(4,JOptionPane.ERROR_MESSAGE);return false;}
        for (int p=0;p<StartPoint.mainWindow.MainDeviceList.get(indList).CalendarStruct.CalendarSchedule.get(rel).OneRelayArray.size();p++) {
        	// When `AddOREditBtn` is "Set", the list entry being edited is skipped so it cannot
        	// clash with itself.
        	if(!(p==StartPoint.mainWindow.calList.getSelectedIndex() && AddOREditBtn.equals("Set"))){
	        	String stDate = StartPoint.mainWindow.MainDeviceList.get(indList).CalendarStruct.CalendarSchedule.get(rel).OneRelayArray.get(p).stDate;
	        	String stTime = StartPoint.mainWindow.MainDeviceList.get(indList).CalendarStruct.CalendarSchedule.get(rel).OneRelayArray.get(p).stTime;
	        	int stSelectedMode = StartPoint.mainWindow.MainDeviceList.get(indList).CalendarStruct.CalendarSchedule.get(rel).OneRelayArray.get(p).stSelectedMode;
	        	switch (mode){
	        	case 0:
	        		// Mode 0 clashes only when date, time and mode all match; modes 1 and 2 clash
	        		// on the same mode and time.
	        		if (stDate.compareTo(date)==0 && stTime.compareTo(time)==0 && mode == stSelectedMode) isValid=false;
	        		break;
	        	case 1:
	        		if (mode == stSelectedMode && stTime.compareTo(time)==0) isValid=false;
	        		break;
	        	case 2:
	        		if (mode == stSelectedMode && stTime.compareTo(time)==0) isValid=false;
	        		break;
	        	case 3:
	        		// Mode 3 clashes with any entry at the same time whatever its mode; adding at
	        		// 08:00:00 fails if any entry already uses 08:00:00.
	        		if (stTime.compareTo(time)==0) isValid=false;
	        		break;				
	        	}
        	}
			
		}
        if (isValid==false){
        	StartPoint.controller.showMessage(15, JOptionPane.ERROR_MESSAGE);
        	return false;
        	}
        return true;
	}
	/**
	 * Shrinks the window and the list panel by `resizeWindow` pixels from heights of 623 and 317
	 * and moves the two all-relay buttons up by the same amount. With 100 the heights become 523
	 * and 217 and the buttons sit at y 392 and 427, keeping their 35-pixel gap.
	 */
	public final void resizeWindow(int resizeWindow) {
		StartPoint.mainWindow.MainWindow.setBounds(StartPoint.mainWindow.MainWindow.getX(), StartPoint.mainWindow.MainWindow.getY(), StartPoint.mainWindow.MainWindow.getWidth(),623-resizeWindow);
		StartPoint.mainWindow.ListPanel.setBounds(StartPoint.mainWindow.ListPanel.getX(), StartPoint.mainWindow.ListPanel.getY(), StartPoint.mainWindow.ListPanel.getWidth(),317-resizeWindow);
		StartPoint.mainWindow.ListPanel.repaint();			
		StartPoint.mainWindow.btnAllOn.setBounds(StartPoint.mainWindow.btnAllOn.getX(), 492-resizeWindow, StartPoint.mainWindow.btnAllOn.getWidth(), StartPoint.mainWindow.btnAllOn.getHeight());
		StartPoint.mainWindow.btnAllOff.setBounds(StartPoint.mainWindow.btnAllOff.getX(), 527-resizeWindow, StartPoint.mainWindow.btnAllOff.getWidth(), StartPoint.mainWindow.btnAllOff.getHeight());
	}
}
