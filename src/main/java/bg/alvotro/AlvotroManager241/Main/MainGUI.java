/*
 * Builds and starts the single fixed-size Swing window through which relay boards are listed,
 * configured and switched, along with its menus and its About, Update and Calendar dialogs.
 * initGUI must run first: it creates the widgets with absolute bounds, fills the per-relay arrays
 * of sixteen and the per-day arrays of seven, and registers listeners, mostly one shared instance
 * per kind, tagging each widget with an action command string so a shared listener can tell its
 * sources apart. Init runs afterwards. It chooses which devices file to use, loads it, copies
 * saved settings into the menu items, shows the window and tabs, optionally reopens the last file
 * and finally hides the splash screen. Widgets are public fields, and state that crosses into the
 * rest of the program goes through the static members of StartPoint.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.freixas.jcalendar.JCalendar;

import constants.UiConstants;

/**
 * Създаваме класа Главен GUI, всичката графика се сетва тук
 */
public class MainGUI implements Serializable {

	/*
	 * Създаване променливи за прекарана (Tray) икона, главни елементи на
	 * главния панел, бутони и подменюта в главното главно меню
	 */
	public Image image = Toolkit.getDefaultToolkit().getImage(
			getClass().getResource("/src/Images/DRM_BigIcon.png"));
	/**
	 * Field initializers run in declaration order, so the image field above is already loaded when
	 * this tray icon is built from it. Without a system tray there is no icon.
	 */
	public TrayIcon trayIcon = SystemTray.isSupported() ? new TrayIcon(image, "DRM Software") : null;
	public JMenuBar menuMain;
	public JMenu menuFile;
	public JMenuItem menuNew;
	public JMenuItem menuOpen;
	public JMenuItem menuClose;
	public JMenuItem menuSave;
	public JMenuItem menuSaveAs;
	public JMenuItem Exit;
	public JMenu menuView;
	public JRadioButtonMenuItem menuViewSimple;
	public JRadioButtonMenuItem menuViewAdvanced;
	public JMenu menuOptions;
	public JCheckBoxMenuItem menuOptionsStartOnBoot;
	public JCheckBoxMenuItem menuOptionsLoadLastFile;
	public JCheckBoxMenuItem menuOptionsTryToConn;
	public JCheckBoxMenuItem menuOptionsSetRelOnConn;
	public JCheckBoxMenuItem menuOptionWeekuseOn2Off2;
	public JMenu menuHelp;
	public JMenuItem menuAbout;
	/**
	 * The parameterless dialog created here is replaced in initGUI by a modal dialog owned by
	 * MainWindow. Any reference taken before initGUI runs points at the discarded instance.
	 */
	public JDialog AboutWindow = new JDialog();
	public JLabel labAbout[] = new JLabel[5];
	public JMenuItem menuOnlineHelp;
	public String abouttext;

	{
		// This instance initializer runs together with the field initializers, in source order,
		// each time a MainGUI is constructed.
		abouttext = new String();

	}

	JLabel about = new JLabel();
	
	public JMenu menuUpdate;
	public JMenuItem menuUpdateDevices;
	/**
	 * Like AboutWindow, this dialog is rebuilt as a modal, owned dialog in initGUI, and its
	 * buttons are recreated there too, so only the post-initGUI instances carry listeners.
	 */
	public JDialog update=new JDialog();
	public JButton btnCheckForNewVer=new JButton();
	public JLabel updateLabel1=new JLabel();
	public JButton btnUpdateDevices=new JButton();
	public JLabel updateLabel2=new JLabel();
	/**
	 * Both bars are given a 0–100 range in initGUI. The second one starts hidden, so other code
	 * must show it before it is seen.
	 */
	public JProgressBar progressBar=new JProgressBar();
	public JProgressBar progressBar2=new JProgressBar();

	/*
	 * Главен прозорец, бял панел, табове, списъци, панел за опции, панел за
	 * изображение и т.н.
	 */
	public JFrame MainWindow = new JFrame("Acme Relay Manager");
	public JLabel DAELabel = new JLabel();
	public JPanel WhitePanel = new JPanel();
	public JTabbedPane MainTab = new JTabbedPane();
	public JButton btnAllOn = new JButton();
	public JButton btnAllOff = new JButton();
	public JComboBox comboRefrTime = new JComboBox();
	public JLabel lstLabel = new JLabel();
	public JLabel labRefrTime = new JLabel();
	public JPanel indPan = new JPanel();
	/**
	 * The three indicator arrays run in parallel. Index i stands for relay i+1, and the panel,
	 * icon and label at that index are created together in the initGUI loop.
	 */
	public JPanel[] IndImage = new JPanel[16];
	public ImageIcon[] IndImageIcon = new ImageIcon[16];
	public JLabel[] IndImageLabel = new JLabel[16];
	public JList MyList;
	public DefaultListModel MyModel;
	public JScrollPane ListPanel;
	public JPanel OptionPanel = new JPanel();
	public JPanel ImagePanel = new JPanel();
	public Image DevImage = null;
	public ImageIcon DevImageIcon = new ImageIcon();
	public JLabel DevImageLabel = new JLabel("");
	public JLabel ImageLabel = new JLabel();
	public JLabel ListRBLabel = new JLabel();
	public JComboBox ListRelayBoards = new JComboBox();
	public JLabel DevNameLabel = new JLabel();
	public JTextField DevNameText = new JTextField();
	public JButton addNewRelayBoard = new JButton();
	public JButton delSelRelayBoard = new JButton();
	public JButton setSelRelayBoard = new JButton();
	public JButton conRelayBoard = new JButton();
	public JButton refrRelayBoard = new JButton();
	public JLabel InfoLabel = new JLabel();
	public TextArea RelayBoardInfo = new TextArea("", 5, 10);
	public JLabel conLabel = new JLabel();
	public JLabel buyItLabel = new JLabel();
	public JPanel buyItPan = new JPanel();
	public JLabel buyItLink = new JLabel();
	public JPanel conPanel = new JPanel();
	public JLabel SettLab1 = new JLabel();
	public JLabel SettLab2 = new JLabel();
	public JTextField SettText1 = new JTextField();
	public JTextField SettText2 = new JTextField();
	public JComboBox SettCombo1 = new JComboBox();
	public JComboBox SettCombo2 = new JComboBox();
	public JPanel msgImagePanel = new JPanel();
	public ImageIcon msgImageIcon = new ImageIcon();
	public JLabel msgImageLabel = new JLabel();
	public JTextField SettText3 = new JTextField();
	public JTextField SettText4 = new JTextField();
	public JPanel conStatPanel = new JPanel();
	public JLabel conStatLabel = new JLabel();
	public JLabel conStat = new JLabel();
	public JPanel ClockPanel = new JPanel();
	/**
	 * A java.util.Timer built with the no-argument constructor starts a non-daemon background
	 * thread as soon as this object is constructed. The frame's EXIT_ON_CLOSE ends the process
	 * anyway through System.exit.
	 */
	public java.util.Timer clockTimer = new java.util.Timer();
	public JLabel DateTime = new JLabel();
	int ClockDelay = 0;
	int ClockPeriod = 1000;
	public JPanel pControl = new JPanel();
	/**
	 * Every per-relay array below holds sixteen slots, indexed 0–15. The widgets are created in
	 * initGUI loops, so they are null until initGUI has run.
	 */
	public JPanel[] GroupBox = new JPanel[16];
	public JButton[] RelayOn = new JButton[16];
	public JButton[] RelayOff = new JButton[16];
	public JLabel[] labControl = new JLabel[16];
	public JSpinner[] jsSingleShoot = new JSpinner[16];
	public JLabel[] labCounterSingleShoot = new JLabel[16];
	public JButton btnSetAllRelays = new JButton();
	public JLabel labSetAllRelays[] = new JLabel[16];
	public JCheckBox cbSetAllRelays[] = new JCheckBox[16];
	public JPanel panLater = new JPanel();
	public JLabel labBtnLater[] = new JLabel[16];
	public JButton btnLater[] = new JButton[16];
	/**
	 * Eight timer-tab buttons. Their action commands are "1" to "8", one more than the array
	 * index.
	 */
	public JButton btnSysLater[] = new JButton[8];
	public JList StateList;
	public DefaultListModel StateModel;
	public JLabel labStateListLater = new JLabel();
	public JLabel labRelayNLater = new JLabel();
	public JLabel labOnLater = new JLabel();
	public JLabel labOffLater = new JLabel();
	public JSpinner jsStateDelay = new JSpinner();
	public JPanel OTPanUnits = new JPanel();
	public JPanel OTPanSec = new JPanel();
	public JLabel labLaterStateDel[] = new JLabel[8];
	public JPanel panWeek = new JPanel();
	public JLabel labSelRel = new JLabel();
	public JSpinner jsSelRel = new JSpinner();
	public JLabel labDaysWeek[] = new JLabel[7];
	public JCheckBox cbDaysWeek[] = new JCheckBox[7];
	public JTextField tfPanWeekOn[] = new JTextField[7];
	public JTextField tfPanWeekOff[] = new JTextField[7];
	public JTextField tfPanWeekOn2[] = new JTextField[7];
	public JTextField tfPanWeekOff2[] = new JTextField[7];
	public JButton btnPanWeekNow[] = new JButton[7];
	public JLabel labPanWeekOff1 = new JLabel();
	public JLabel labPanWeekOn1 = new JLabel();
	public JLabel labPanWeekOff2 = new JLabel();
	public JLabel labPanWeekOn2 = new JLabel();
	public JLabel labPanWeekAct = new JLabel();
	public JPanel panOneTime = new JPanel();
	public JLabel labSelRelOT = new JLabel();
	public JSpinner jsSelRelOT = new JSpinner();
	/**
	 * Six slots are declared, but the initGUI loop fills only indices 0–4. Slot 5 stays null as
	 * far as this class is concerned.
	 */
	public JButton btnSysCal[] = new JButton[6];
	public JCalendar calendar1 = new JCalendar();
	public JList calList = new JList();
	public DefaultListModel calModel = new DefaultListModel();
	public JDialog CalendarWindow = new JDialog();
	public JLabel labList = new JLabel();
	public JLabel labSet = new JLabel();
	public JLabel labAT = new JLabel();
	public JLabel labSch = new JLabel();
	public JComboBox OT_OnOff = new JComboBox();
	public JComboBox OT_SpDate_Wd_Ed = new JComboBox();
	public JTextField OT_Date = new JTextField();
	public JTextField OT_Time = new JTextField();
	public JButton BtnCalShow = new JButton();
	public JButton BtnTimeShow = new JButton();
	public JPanel panMultivibr = new JPanel();
	public JPanel[] gbMulti = new JPanel[16];
	public JLabel[] labMulti = new JLabel[16];
	public JSpinner[] jsMultiOn = new JSpinner[16];
	public JSpinner[] jsMultiOff = new JSpinner[16];
	public JSpinner[] jsNPulses = new JSpinner[16];
	public JLabel[] labNPulses = new JLabel[16];
	public JCheckBox[] cbMultiAct = new JCheckBox[16];
	public JLabel[] labMultiOn = new JLabel[16];
	public JLabel[] labMultiOff = new JLabel[16];
	public JButton btnPanOTOK = new JButton();
	public JButton btnPanOTCancel = new JButton();
	public JPanel panLog = new JPanel();
	public JPanel panSett = new JPanel();
	public JPanel[] gbSett = new JPanel[16];
	public JLabel[] comboContrM_L = new JLabel[16];
	public JComboBox[] comboContrMode = new JComboBox[16];
	public JLabel[] settName = new JLabel[16];
	public JTextField[] settTFName = new JTextField[16];
	public ArrayList FTDIDeviceList = new ArrayList();
	public ArrayList<Device> MainDeviceList = new ArrayList<Device>();
	public Timer MyLaterTimer;
	public int RefreshTime = 200;
	/**
	 * One listener object of each kind is shared by every widget it is attached to. The action
	 * command string set on each widget in initGUI is what distinguishes the sources, so two
	 * widgets on the same listener must not share a command.
	 */
	RelayOnListener controlOnListener = new RelayOnListener();
	RelayOffListener controlOffListener = new RelayOffListener();
	SetAllRelaysListener ButtonSetAllListener = new SetAllRelaysListener();
	SequentialControlListener SeqSysButtActL = new SequentialControlListener();
	StateListSelectionListener stateListListener = new StateListSelectionListener();
	WeekSpinnerListener weekJSListener = new WeekSpinnerListener();
	WeekDayListener cboxListWeek = new WeekDayListener();
	WeekToggleActionListener btnNowListWeek = new WeekToggleActionListener();
	WeekOnKeyListener weekTFOnListener = new WeekOnKeyListener();
	WeekOffKeyListener weekTFOffListener = new WeekOffKeyListener();
	CalendarButtonListener calButtonsListener = new CalendarButtonListener();
	RelaySelectionListener calJSpinnerList = new RelaySelectionListener();
	PulsePeriodListener pulsJSpinnerList = new PulsePeriodListener();
	PulseEnableListener pulsCBList = new PulseEnableListener();
	AllRelaysOffListener bAllOffListener = new AllRelaysOffListener();
	AllRelaysOnListener bAllOnListener = new AllRelaysOnListener();
	DeviceCommandListener sysDeviceBtns = new DeviceCommandListener();
	MenuActionListener MenuActionList = new MenuActionListener();
	ComboBoxListener SettActListener = new ComboBoxListener();
	SettingsTextListener SettKeyListener = new SettingsTextListener();
	RelayNameKeyListener TFNameListener = new RelayNameKeyListener();
	RelayModeListener comboListenerControl = new RelayModeListener();

	/**
	 * Replaced again at the start of initGUI, after the UI font has been changed.
	 */
	public JFileChooser _fileChooser = new JFileChooser();
	public int untitledTempVar = 1;

	/**
	 * Walks every key in the look-and-feel defaults and swaps each FontUIResource value for one
	 * that has the given family and size but keeps the original style. Components read these
	 * defaults when they are created, so the method has to run before the widgets are built. That
	 * is why initGUI calls it first.
	 */
	public static void setUIFont(FontUIResource f) {
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			// Only font entries are rewritten. Colours, borders and other defaults pass through
			// untouched.
			if (value instanceof FontUIResource) {
				FontUIResource orig = (FontUIResource) value;
				// For example, a bold 11-point default becomes bold Arial 12 on Windows: the style
				// comes from the old entry, and the family and size come from the argument.
				Font font = new Font(f.getFontName(), orig.getStyle(),
						f.getSize());
				UIManager.put(key, new javax.swing.plaf.FontUIResource(font));
			}
		}
	}

	/**
	 * Инициализация на главния graphic user interface.
	 */
	public final void initGUI() {

		// Размерът на шрифта зависи от това дали операционната система е Windows
		if (System.getProperty("os.name").toLowerCase().toUpperCase()
				.contains("WIN")) {
			// The os.name check is case-insensitive in effect, because the name is upper-cased
			// before the "WIN" test. Windows gets 12 points and every other system gets 10.
			setUIFont(new FontUIResource(new Font("Arial", Font.PLAIN, 12)));
		} else {
			// Non-Windows systems get the smaller size, and the same Arial family.
			setUIFont(new FontUIResource(new Font("Arial", Font.PLAIN, 10)));
		}

		// The chooser built at field initialization picked up the old fonts. Building a new one
		// after setUIFont gives it the new defaults.
		_fileChooser = new JFileChooser();
		// Default size
		MainWindow.setBounds(
				(Toolkit.getDefaultToolkit().getScreenSize().width - 910) / 2,
				(Toolkit.getDefaultToolkit().getScreenSize().height - 623) / 2,
				910, 623);
		// The frame was just centred. On a 1920×1080 screen the origin is ((1920−910)/2,
		// (1080−623)/2) = (505, 228), and on a screen narrower than 910 the x comes out negative.
		// With a null layout, every child below is placed only by its own setBounds.
		MainWindow.setLayout(null);
		// A fixed size keeps the hard-coded coordinates valid, because nothing would move or
		// stretch the children if the frame were resized.
		MainWindow.setResizable(false);
		// Closing the frame ends the whole JVM, including the clock timer's thread. The window
		// listener added at the end of initGUI is notified before the exit happens.
		MainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		MainWindow
				.setIconImage(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/src/Images/DRM_BigIcon.png")));

		/*
		 * Създаваме "About" прозорец. Default size
		 */
		AboutWindow = new JDialog(MainWindow, true);
		// The About dialog is modal and owned by the main frame, so showing it blocks input to the
		// frame until it is closed.
		AboutWindow.setBounds(200, 200, 430, 400);
		AboutWindow.setLayout(null);
		AboutWindow.setResizable(false);
		Image image = Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/help.png"));
		AboutWindow.setIconImage(image);
		AboutWindow.setTitle("Example Relay Manager");
		about.setVisible(true);
		// The label fills the dialog minus a 5-pixel margin on each side: (430−10)×(400−10) =
		// 420×390.
		about.setBounds(5, 5, AboutWindow.getWidth() - 10,
				AboutWindow.getHeight() - 10);
		about.setHorizontalAlignment(SwingConstants.CENTER);
		AboutWindow.add(about);

		// Основно меню, в което поставяме подменютата
		menuMain = new JMenuBar();
		menuFile = new JMenu("File");
		menuNew = new JMenuItem(
				"New",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/page.png"))));
		menuFile.add(menuNew);
		// Номер на командата, по който слушателят разпознава кой елемент е натиснат
		menuNew.setActionCommand("5");
		menuNew.addActionListener(MenuActionList);
		menuOpen = new JMenuItem(
				"Open",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/folder.png"))));
		menuFile.add(menuOpen);
		menuOpen.setActionCommand("0");
		menuOpen.addActionListener(MenuActionList);
		menuFile.addSeparator();
		menuClose = new JMenuItem("Close");
		menuFile.add(menuClose);
		menuClose.setActionCommand("12");
		menuClose.addActionListener(MenuActionList);
		menuFile.addSeparator();
		menuSave = new JMenuItem(
				"Save",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/disk.png"))));
		menuFile.add(menuSave);
		menuSave.setActionCommand("1");
		menuSave.addActionListener(MenuActionList);
		menuSaveAs = new JMenuItem(
				"Save as",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/disk.png"))));
		menuFile.add(menuSaveAs);
		menuSaveAs.setActionCommand("2");
		menuSaveAs.addActionListener(MenuActionList);
		menuFile.addSeparator();
		Exit = new JMenuItem("Exit");
		menuFile.add(Exit);
		Exit.setActionCommand("3");
		Exit.addActionListener(MenuActionList);

		menuView = new JMenu("View");
		// The group makes the two view items mutually exclusive, so selecting one deselects the
		// other.
		ButtonGroup group = new ButtonGroup();

		menuViewSimple = new JRadioButtonMenuItem("Simple view");
		// Registration order here is group, then menu, then listener, then command. Only the
		// command string is read when the item is clicked, so this order has no effect on
		// behaviour.
		group.add(menuViewSimple);

		menuView.add(menuViewSimple);
		menuViewSimple.addActionListener(MenuActionList);
		menuViewSimple.setActionCommand("6");

		menuViewAdvanced = new JRadioButtonMenuItem("Advanced view");
		group.add(menuViewAdvanced);

		menuView.add(menuViewAdvanced);
		menuViewAdvanced.addActionListener(MenuActionList);
		menuViewAdvanced.setActionCommand("7");

		menuOptions = new JMenu("Options");
		menuOptionsStartOnBoot = new JCheckBoxMenuItem(
				"Start application on system boot");
		menuOptions.add(menuOptionsStartOnBoot);
		menuOptionsStartOnBoot.addActionListener(MenuActionList);
		// The option check boxes send a command on each toggle. The check state itself is restored
		// from saved settings in Init, not here.
		menuOptionsStartOnBoot.setActionCommand("8");

		menuOptionsLoadLastFile = new JCheckBoxMenuItem(
				"Load last file on start application");
		menuOptions.add(menuOptionsLoadLastFile);
		menuOptionsLoadLastFile.addActionListener(MenuActionList);
		menuOptionsLoadLastFile.setActionCommand("9");

		menuOptionsTryToConn = new JCheckBoxMenuItem(
				"Try to connect when file is loaded");
		menuOptions.add(menuOptionsTryToConn);
		menuOptionsTryToConn.addActionListener(MenuActionList);
		menuOptionsTryToConn.setActionCommand("10");

		menuOptionsSetRelOnConn = new JCheckBoxMenuItem(
				"Set/Get the relays on connect");
		menuOptions.add(menuOptionsSetRelOnConn);
		menuOptionsSetRelOnConn.addActionListener(MenuActionList);
		menuOptionsSetRelOnConn.setActionCommand("11");

		menuOptionWeekuseOn2Off2 = new JCheckBoxMenuItem(
				"Weekly mode->use ON2/OFF2");
		menuOptions.add(menuOptionWeekuseOn2Off2);
		menuOptionWeekuseOn2Off2.addActionListener(MenuActionList);
		menuOptionWeekuseOn2Off2.setActionCommand("14");

		menuHelp = new JMenu("Help");
		menuAbout = new JMenuItem(
				"About DRM Software",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/help.png"))));
		menuHelp.add(menuAbout);
		menuAbout.setActionCommand("4");
		menuAbout.addActionListener(MenuActionList);
		menuOnlineHelp = new JMenuItem(
				"Online Documentation",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/book.png"))));
		menuHelp.add(menuOnlineHelp);
		menuOnlineHelp.setActionCommand("13");
		menuOnlineHelp.addActionListener(MenuActionList);

		/*
		 * Меню Update - проверка за нова версия и обновяване на базата с
		 * устройства
		 */
		menuUpdate = new JMenu("Update");
		// The Update menu holds a single item. It opens no dialog by itself; command 15 is handled
		// by the shared menu listener.
		menuUpdateDevices = new JMenuItem("Update Devices",
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/arrow_refresh.png"))));
		menuUpdate.add(menuUpdateDevices);
		menuUpdateDevices.addActionListener(MenuActionList);
		// Command 15 joins the numbering shared with the other menu items.
		menuUpdateDevices.setActionCommand("15");
		
		//Database update window
		update = new JDialog(MainWindow, true);
		// Each widget in this dialog spans the dialog width minus 20, which is 480 pixels, so the
		// children line up in one column.
		update.setBounds(200, 200, 500, 350);
		update.setLayout(null);
		update.setResizable(false);
		Image image1 = Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/lightbulb.png"));
		update.setIconImage(image1);
		update.setTitle("Update Devices");
		
		// The field-initialized button is replaced here. Only this instance is added to the dialog
		// and gets command 16.
		btnCheckForNewVer=new JButton("Check for new version");
		btnCheckForNewVer.setBounds(5, 5, update.getWidth()-20,30);
		update.add(btnCheckForNewVer);
		btnCheckForNewVer.setVisible(true);
		btnCheckForNewVer.setIcon(new ImageIcon(Toolkit
				.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/find.png"))));
		// Command 16 goes to the same menu listener, so the dialog buttons and the menu items
		// share one command space.
		btnCheckForNewVer.setActionCommand("16");
		btnCheckForNewVer.addActionListener(MenuActionList);
		btnCheckForNewVer.setToolTipText("Check for new version");
		
		updateLabel1=new JLabel("");
		updateLabel1.setBounds(5, 5+45, update.getWidth()-20, 30);
		update.add(updateLabel1);
		updateLabel1.setVisible(true);
		updateLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		
		//Бутон за обновяване на базата с устройства
		btnUpdateDevices=new JButton("Update devices database");
		// The database button sits at y 100, below the result label of the version check at y 50.
		btnUpdateDevices.setBounds(5, 100, update.getWidth()-20,30);
		update.add(btnUpdateDevices);
		btnUpdateDevices.setVisible(true);
		btnUpdateDevices.setIcon(new ImageIcon(Toolkit
				.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/arrow_refresh.png"))));
		btnUpdateDevices.setActionCommand("17");
		btnUpdateDevices.addActionListener(MenuActionList);
		btnUpdateDevices.setToolTipText("Update devices database");
		
		updateLabel2=new JLabel("");
		updateLabel2.setBounds(5, 150, update.getWidth()-20, 30);
		update.add(updateLabel2);
		updateLabel2.setVisible(true);
		updateLabel2.setHorizontalAlignment(SwingConstants.CENTER);

		//Progress bar-ове в прозореца за обновяване
		progressBar.setBorder(BorderFactory.createTitledBorder("..."));
		// The range is 0–100, so callers set the value as a percentage, and setStringPainted shows
		// that number on the bar.
		progressBar.setValue(0);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setBounds(5, 170, update.getWidth()-20, 50);
		update.add(progressBar);
		
		progressBar2.setBorder(BorderFactory.createTitledBorder("..."));
		progressBar2.setValue(0);
		progressBar2.setMaximum(100);
		progressBar2.setMinimum(0);
		progressBar2.setStringPainted(true);
		progressBar2.setBounds(5, 230, update.getWidth()-20, 50);
		update.add(progressBar2);
		// The second bar is laid out below the first but starts hidden. Other code must make it
		// visible when it is needed.
		progressBar2.setVisible(false);
		
		// Добавяме всичко към главното меню
		menuMain.add(menuFile);
		// The menu bar shows the menus in the order they are added: File, View, Options, Help,
		// Update.
		menuMain.add(menuView);
		menuMain.add(menuOptions);
		menuMain.add(menuHelp);
		menuMain.add(menuUpdate);
		// Закачаме menuBar към главният ни прозорец (панел)
		MainWindow.setJMenuBar(menuMain);

		// The tab pane sits between the device list on the left and the indicator strip below. It
		// stays hidden until Init shows it after the devices have been loaded.
		MainTab.setBounds(135, 50, 769, 273);
		MainWindow.add(MainTab);
		// Keeps the tabs invisible during the rest of construction and until Init explicitly shows
		// them.
		MainTab.setVisible(false);

		// The label text states a limit of 32 devices. Nothing in this method enforces it.
		lstLabel = new JLabel("Devices (max 32)");
		lstLabel.setBounds(7, 150, 115, 13);
		MainWindow.add(lstLabel);

		// Списък с устройствата
		MyModel = new DefaultListModel();
		MyList = new JList(MyModel);
		// The list is first added to the frame, but wrapping it in a JScrollPane on the next line
		// moves it into the viewport, because a Swing component can have only one parent. Its
		// final placement comes from the scroll pane's bounds.
		MainWindow.add(MyList);

		// Скрол панел за списъка
		ListPanel = new JScrollPane(MyList);
		MyList.setBackground(new Color(26, 151, 167));
		// The scroll pane starts 20 pixels below the label's y of 150, at 170, and is 317 high.
		ListPanel.setBounds(7, 150 + 20, 120, 317);
		MainWindow.add(ListPanel);
		MyList.setToolTipText("Device list");

		// Панел с индикатори за състоянието на всяко реле
		indPan = new JPanel();
		// The strip is 656 wide, enough for sixteen 41-pixel indicator slots plus margins.
		indPan.setBounds(135, 328, 656, 30);
		indPan.setLayout(null);
		MainWindow.add(indPan);
		indPan.setVisible(true);
		indPan.setBackground(new Color(26, 151, 167));
		indPan.setBorder(BorderFactory.createLineBorder(Color.black));
		indPan.setToolTipText("Indicator panel. It shows the status of each relay");

		// По един индикатор за всяко от 16-те релета
		for (int i = 0; i < 16; i++) {
			// Each iteration builds the panel, icon and label for relay i+1. Only the label is
			// placed on the strip; the panel is created and repainted but not added anywhere here.
			IndImage[i] = new JPanel();
			IndImageIcon[i] = new ImageIcon();
			IndImageLabel[i] = new JLabel();
			// Indicators are spaced 41 pixels apart from x 12. Relay 16 (i = 15) lands at 41×15+12
			// = 627 and ends at 647, inside the 656-wide strip.
			IndImageLabel[i].setBounds(41 * i + 12, 3, 20, 18);
			indPan.add(IndImageLabel[i]);
			// Every indicator starts with the same bulb icon and the tooltip "UNKNOWN". These are
			// changed later, when a device's state is known.
			IndImageIcon[i].setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/src/Images/lightbulb.png")));
			IndImageLabel[i].setIcon(IndImageIcon[i]);
			IndImageLabel[i].setToolTipText("Relay " + (i + 1) + " is UNKNOWN");
			IndImage[i].repaint();
			IndImageLabel[i].setCursor(Cursor
					.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		// Избор на времето за опресняване
		comboRefrTime = new JComboBox();
		// The refresh-period combo sits to the right of the indicator strip, with its label 15
		// pixels above it.
		comboRefrTime.setBounds(799, 341, 100, 17);
		MainWindow.add(comboRefrTime);
		comboRefrTime.setVisible(true);
		// The listener is attached before the items are added. Adding the first item to an empty
		// combo selects it and fires an action event, so SettActListener already receives events
		// during this population and again from setSelectedIndex below.
		comboRefrTime.addActionListener(SettActListener);
		labRefrTime = new JLabel("Refresh, ms");
		labRefrTime.setBounds(799, 326, 100, 13);
		MainWindow.add(labRefrTime);
		labRefrTime.setVisible(true);

		// The entries come from UiConstants.intervals in array order, so the index in the combo
		// equals the index in that array.
		for (int i = 0; i < UiConstants.intervals.length; i++) {
			comboRefrTime.addItem(UiConstants.intervals[i]);
		}

		// Selects the last interval as the start value. If intervals were empty, the index would
		// be −1, which clears the selection instead of throwing.
		comboRefrTime.setSelectedIndex(UiConstants.intervals.length - 1);

		btnAllOn = new JButton("ALL ON");
		// ALL ON and ALL OFF sit under the device list, 35 pixels apart (y 492 and 527). Each has
		// its own listener instance rather than a command string.
		btnAllOn.setBounds(7, 492, 120, 30);
		MainWindow.add(btnAllOn);
		btnAllOn.setVisible(true);
		btnAllOn.setToolTipText("Set all relays ON");
		btnAllOn.addActionListener(bAllOnListener);
		btnAllOn.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/lightbulb.png"))));

		btnAllOff = new JButton("ALL OFF");
		// The offset of 35 leaves a 5-pixel gap below the 30-pixel ALL ON button.
		btnAllOff.setBounds(7, 492 + 35, 120, 30);
		MainWindow.add(btnAllOff);
		btnAllOff.setVisible(true);
		btnAllOff.setToolTipText("Set all relays OFF");
		btnAllOff.addActionListener(bAllOffListener);
		btnAllOff
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/src/Images/lightbulb_off.png"))));

		// The Control tab panel only gets its border and null layout here. Its sixteen group boxes
		// are added later in the per-relay loop, and the panel becomes a tab near the end of the
		// method.
		pControl.setBorder(BorderFactory.createLineBorder(Color.black));
		pControl.setLayout(null);

		// Панел с изображението и настройките на устройството
		OptionPanel.setBounds(135, 363, 764, 200);
		// The option panel holds the device image, the settings, the device buttons, the status
		// and the clock, all at coordinates relative to this panel.
		OptionPanel.setLayout(null);
		OptionPanel.setBackground(new Color(26, 151, 167));
		OptionPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		MainWindow.add(OptionPanel);

		// Панел за текущата дата и час
		ClockPanel = new JPanel();
		// Placed at (580, 165) inside OptionPanel, at the same height as the connection status
		// panel.
		ClockPanel.setBounds(580, 165, 170, 30);
		OptionPanel.add(ClockPanel);
		ClockPanel.setBackground(new Color(26, 151, 167));
		ClockPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		ClockPanel.setVisible(true);
		ClockPanel.setLayout(null);
		ClockPanel.setToolTipText("Shows the current date and time");
		DateTime = new JLabel();
		DateTime.setBounds(8, 5, 154, 20);
		ClockPanel.add(DateTime);
		DateTime.setVisible(true);
		DateTime.setHorizontalAlignment(SwingConstants.CENTER);

		ImageLabel = new JLabel("Device image");
		ImageLabel.setBounds(5, 5, 110, 13);
		OptionPanel.add(ImageLabel);
		ImageLabel.setToolTipText("Device image");

		// Показва изображението на платката
		ImagePanel = new JPanel();
		// The 172-pixel panel holds a 170-pixel label at (1, 1), which leaves one pixel on each
		// side for the line border.
		ImagePanel.setBounds(5, 23, 172, 172);
		OptionPanel.add(ImagePanel);
		ImagePanel.setBackground(Color.white);
		ImagePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		ImagePanel.setLayout(null);
		ImagePanel.setVisible(true);
		ImagePanel.setToolTipText("Device image");

		DevImageIcon = new ImageIcon();
		DevImageLabel = new JLabel("");
		DevImageLabel.setVisible(true);
		DevImageLabel.setBounds(1, 1, 170, 170);
		ImagePanel.add(DevImageLabel);
		DevImageLabel.setToolTipText("Device image");
		DevImageLabel.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Clicks on the device image go to a BuyLinkMouseListener, and the hand cursor marks the
		// image as clickable.
		DevImageLabel.addMouseListener(new BuyLinkMouseListener());

		ListRBLabel = new JLabel("Select device type");
		ListRBLabel.setBounds(582, 5, 110, 13);
		OptionPanel.add(ListRBLabel);
		ListRelayBoards = new JComboBox();
		ListRelayBoards.setBounds(582, 23, 170, 20);
		OptionPanel.add(ListRelayBoards);
		ListRelayBoards.setVisible(true);
		ListRelayBoards.setToolTipText("List with all supported devices");

		addNewRelayBoard = new JButton("New");
		// The three device buttons are stacked 32 pixels apart (y 48, 80, 112), each 27 high,
		// which leaves 5-pixel gaps.
		addNewRelayBoard.setBounds(582, 48, 170, 27);
		OptionPanel.add(addNewRelayBoard);
		addNewRelayBoard.setVisible(true);
		// The device buttons share sysDeviceBtns with commands 0 New, 1 Delete, 4 Refresh and 3
		// Open. Because this listener is separate from the menu listener, its numbers may repeat
		// the menu's.
		addNewRelayBoard.setActionCommand("0");
		addNewRelayBoard.addActionListener(sysDeviceBtns);
		addNewRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/add.png"))));
		addNewRelayBoard.setToolTipText("Add new device");

		delSelRelayBoard = new JButton("Delete");
		delSelRelayBoard.setBounds(582, 48 + 32, 170, 27);
		OptionPanel.add(delSelRelayBoard);
		delSelRelayBoard.setVisible(true);
		delSelRelayBoard.setActionCommand("1");
		delSelRelayBoard.addActionListener(sysDeviceBtns);
		delSelRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/cross.png"))));
		delSelRelayBoard.setToolTipText("Delete selected device");

		refrRelayBoard = new JButton("Refresh");
		refrRelayBoard.setBounds(582, 48 + 64, 170, 27);
		OptionPanel.add(refrRelayBoard);
		refrRelayBoard.setVisible(true);
		refrRelayBoard.setActionCommand("4");
		refrRelayBoard.addActionListener(sysDeviceBtns);
		refrRelayBoard
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/src/Images/arrow_refresh.png"))));
		refrRelayBoard.setToolTipText("Refresh the device");

		conLabel = new JLabel("Device settings");
		conLabel.setBounds(187, 5, 110, 13);
		conLabel.setVisible(true);
		OptionPanel.add(conLabel);

		// Панел с настройките на устройството
		conPanel = new JPanel();
		// The settings panel is 117 high. The Open button at y 82 with height 30 fills it down to
		// 112.
		conPanel.setBounds(187, 23, 390, 117);
		OptionPanel.add(conPanel);
		conPanel.setBackground(new Color(26, 151, 167));
		conPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		conPanel.setVisible(true);
		conPanel.setLayout(null);

		DevNameLabel = new JLabel("Device name");
		DevNameLabel.setBounds(5, 5, 80, 13);
		DevNameLabel.setVisible(true);
		conPanel.add(DevNameLabel);
		DevNameText = new JTextField();
		DevNameText.setBounds(95, 5, 290, 20);
		conPanel.add(DevNameText);
		DevNameText.setToolTipText("Set the device name");
		// The name field reports changes through its Document, so pasted or programmatic text
		// changes reach SettKeyListener, not only key presses.
		DevNameText.getDocument().addDocumentListener(SettKeyListener);

		conRelayBoard = new JButton("Open");
		conRelayBoard.setBounds(5, 82, 380, 30);
		conPanel.add(conRelayBoard);
		conRelayBoard.setVisible(true);
		conRelayBoard.setActionCommand("3");
		conRelayBoard.addActionListener(sysDeviceBtns);
		conRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/link.png"))));
		conRelayBoard.setToolTipText("Open device");

		// Полета за настройки, скрити по подразбиране
		SettLab1 = new JLabel();
		// The optional setting widgets are hidden and given no bounds. Until other code sets a
		// size and shows them, they occupy nothing inside conPanel.
		SettLab1.setVisible(false);
		conPanel.add(SettLab1);

		SettLab2 = new JLabel();
		conPanel.add(SettLab2);
		SettLab2.setVisible(false);

		SettText1 = new JTextField();
		conPanel.add(SettText1);
		SettText1.setVisible(false);
		// SettText1, SettText2, SettText4 and the device name field all feed the same document
		// listener.
		SettText1.getDocument().addDocumentListener(SettKeyListener);

		SettText2 = new JTextField();
		conPanel.add(SettText2);
		SettText2.setVisible(false);
		SettText2.getDocument().addDocumentListener(SettKeyListener);

		SettText4 = new JTextField();
		conPanel.add(SettText4);
		SettText4.setVisible(false);
		SettText4.getDocument().addDocumentListener(SettKeyListener);

		SettCombo1 = new JComboBox();
		conPanel.add(SettCombo1);
		SettCombo1.setVisible(false);
		SettCombo1.addActionListener(SettActListener);
		// SettCombo1 also gets a popup listener that receives this MainGUI, besides the shared
		// action listener.
		SettCombo1.addPopupMenuListener(new DeviceMenuListener(this));

		SettCombo2 = new JComboBox();
		conPanel.add(SettCombo2);
		SettCombo2.setVisible(false);
		// The baud rates are added before the listener is attached at the next step, so populating
		// this combo fires no event to SettActListener, unlike the refresh combo.
		for (int i = 0; i < UiConstants.baudRates.length; i++) {
			SettCombo2.addItem(UiConstants.baudRates[i]);
		}
		SettCombo2.addActionListener(SettActListener);

		// Панел за състоянието на връзката с платката
		conStatPanel = new JPanel();
		// The status panel's label is placed above it, at y 148, directly in OptionPanel rather
		// than inside the panel.
		conStatPanel.setBounds(185, 165, 390, 30);
		OptionPanel.add(conStatPanel);
		conStatPanel.setBackground(new Color(26, 151, 167));
		conStatPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		conStatPanel.setVisible(true);
		conStatPanel.setLayout(null);
		conStatPanel.setToolTipText("Connection status panel");

		conStatLabel = new JLabel("Device status");
		// At y 148 with height 13, the label ends at 161, just above the status panel at 165.
		conStatLabel.setBounds(185, 148, 110, 13);
		conStatLabel.setVisible(true);
		OptionPanel.add(conStatLabel);

		conStat = new JLabel("");
		// The status text starts at x 29, which leaves room on the left of the panel, and is
		// centred in its 210-pixel width.
		conStat.setBounds(25 + 4, 8, 210, 15);
		conStat.setVisible(true);
		conStatPanel.add(conStat);
		conStat.setHorizontalAlignment(SwingConstants.CENTER);

		msgImagePanel = new JPanel();
		msgImageIcon = new ImageIcon();
		msgImageLabel = new JLabel();
		msgImageLabel.setBounds(5, 5, 20, 20);
		msgImagePanel.add(msgImageLabel);

		panLater.setBorder(BorderFactory.createLineBorder(Color.black));
		// Timer tab. The relay column labels, the joystick buttons, the eight control buttons, the
		// state list and the units and seconds counters are all placed absolutely inside this
		// panel.
		panLater.setLayout(null);
		/*
		 * Цикъл за 16 лабела и бутона
		 */

		for (int i = 0; i < 16; i++) {
			labBtnLater[i] = new JLabel();

			// The column numbers run from x 75 in 36-pixel steps. Relay 16 (i = 15) is at 36×15+75
			// = 615.
			labBtnLater[i].setBounds(36 * i + 75, 0 + 5, 35,
					12);
			labBtnLater[i].setText(String.valueOf(i + 1));
			panLater.add(labBtnLater[i]);
			labBtnLater[i].setVisible(true);
			btnLater[i] = new JButton();
			btnLater[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
					.getImage(
							getClass()
									.getResource("/src/Images/joystick.png"))));
			// The buttons start 15 pixels left of their labels (36i+60), and each is 35 wide in a
			// 36-pixel step, so neighbours have a 1-pixel gap. The last one spans 600–635.
			btnLater[i].setBounds(36 * i + 60, 0 + 30, 35, 30);
			panLater.add(btnLater[i]);
			btnLater[i].setVisible(true);
		}

		/*
		 * Цикъл за 8-те системни бутона на таймера
		 */

		for (int i = 0; i < 8; i++) {
			btnSysLater[i] = new JButton();
			// The control buttons are 93 wide in 95-pixel steps from x 3. The eighth (i = 7) spans
			// 668–761, inside the 769-wide tab pane.
			btnSysLater[i].setBounds(95 * i + 3, 200 + 10, 93, 30);
			panLater.add(btnSysLater[i]);
			btnSysLater[i].setVisible(true);
			btnSysLater[i].addActionListener(SeqSysButtActL);
			// Commands run from "1" to "8", so Play is "1" and Set is "8". The number is one more
			// than the array index.
			btnSysLater[i].setActionCommand(String.valueOf(i + 1));
		}

		// The text, icon and tooltip are set per index after the loop, so the order of this array
		// decides which command each caption gets.
		btnSysLater[0].setText("Play");
		btnSysLater[0]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/src/Images/control_play.png"))));
		btnSysLater[0].setToolTipText("Play");
		btnSysLater[1].setText("Stop");
		btnSysLater[1]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/src/Images/control_stop.png"))));
		btnSysLater[1].setToolTipText("Stop");
		btnSysLater[2].setText("Rpt on");
		btnSysLater[2]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/src/Images/control_repeat.png"))));
		btnSysLater[2].setToolTipText("Repeat ON");
		btnSysLater[3].setText("Add");
		btnSysLater[3].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/add.png"))));
		btnSysLater[3].setToolTipText("Add new state");
		btnSysLater[4].setText("Insert");
		btnSysLater[4].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/accept.png"))));
		btnSysLater[4].setToolTipText("Insert new state");
		btnSysLater[5].setText("Del");
		btnSysLater[5].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/cross.png"))));
		btnSysLater[5].setToolTipText("Delete selected state");
		btnSysLater[6].setText("Del all");
		btnSysLater[6]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/src/Images/cross_octagon.png"))));
		btnSysLater[6].setToolTipText("Delete all states");
		btnSysLater[7].setText("Set");
		btnSysLater[7].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/pencil.png"))));
		btnSysLater[7].setToolTipText("Change selected state");

		labStateListLater = new JLabel("Timer list");
		// 145+421+76 = 642, which puts the list label and list to the right of the last relay
		// column at 635.
		labStateListLater.setBounds(145 + 421 + 76, 5, 100, 15);
		panLater.add(labStateListLater);
		labStateListLater.setVisible(true);

		// Списък със състоянията на таймера
		StateModel = new DefaultListModel();
		StateList = new JList(StateModel);
		// As with the device list, adding to the frame is undone by the scroll pane on the next
		// line, which takes the list as its only parent. The list ends up inside panLater.
		MainWindow.add(StateList);
		JScrollPane pane = new JScrollPane(StateList);
		StateList.setBackground(new Color(26, 151, 167));
		// The list pane is 181 high from y 22, ending at 203, just above the control buttons at y
		// 210.
		pane.setBounds(145 + 421 + 76, 5 + 17, 119, 181);
		panLater.add(pane);
		// A selection listener, so it fires on every selection change, including programmatic ones
		// made through StateList.
		StateList.addListSelectionListener(stateListListener);
		StateList.setToolTipText("Timer list");

		labRelayNLater = new JLabel("Relay N");
		labRelayNLater.setBounds(5, 5, 50, 15);
		panLater.add(labRelayNLater);
		labRelayNLater.setVisible(true);

		labOnLater = new JLabel("ON(1)");
		labOnLater.setBounds(5, 30, 40, 15);
		panLater.add(labOnLater);
		labOnLater.setVisible(true);

		labOffLater = new JLabel("OFF(0)");
		labOffLater.setBounds(5, 30 + 100, 50, 15);
		panLater.add(labOffLater);
		labOffLater.setVisible(true);

		// Панели за единиците и секундите
		OTPanUnits = new JPanel();
		// The units panel sits at (230, 173), and the seconds panel next to it at (435, 173).
		// Their headings are placed 15 pixels higher.
		OTPanUnits.setBounds(155 + 75, 15 + 158, 200, 30);
		OTPanUnits.setLayout(null);
		OTPanUnits.setBorder(BorderFactory.createLineBorder(Color.black));
		OTPanUnits.setVisible(true);
		panLater.add(OTPanUnits);
		OTPanUnits.setToolTipText("Units panel");
		OTPanSec = new JPanel();
		// The seconds panel starts at x 435, 5 pixels after the units panel ends at 430.
		OTPanSec.setBounds(435, 8 + 165, 200, 30);
		OTPanSec.setLayout(null);
		OTPanSec.setBorder(BorderFactory.createLineBorder(Color.black));
		OTPanSec.setVisible(true);
		panLater.add(OTPanSec);
		OTPanSec.setToolTipText("Seconds panel");

		// All eight labels must exist before the fixed-index setup below. Indices 0–3 are headings
		// in panLater, and 4–7 are the large counters inside the two panels.
		for (int i = 0; i < labLaterStateDel.length; i++) {
			labLaterStateDel[i] = new JLabel();
			labLaterStateDel[i].setVisible(true);
		}
		// The heading y is 15+158−15 = 158, which puts it directly above the panels at 173.
		labLaterStateDel[0].setBounds(155 + 75, 15 + 158 - 15, 100, 15);
		panLater.add(labLaterStateDel[0]);
		labLaterStateDel[0].setText("LEFT[units]");

		labLaterStateDel[1].setBounds(435, 15 + 158 - 15, 100, 15);
		panLater.add(labLaterStateDel[1]);
		labLaterStateDel[1].setText("LEFT[seconds]");

		labLaterStateDel[2]
				.setBounds(330, 15 + 158 - 15, 100, 15);
		panLater.add(labLaterStateDel[2]);
		labLaterStateDel[2].setText("TOTAL[units]");

		labLaterStateDel[3]
				.setBounds(535, 15 + 158 - 15, 100, 15);
		panLater.add(labLaterStateDel[3]);
		labLaterStateDel[3].setText("TOTAL[seconds]");

		// Labels 4 and 6 show the remaining values and 5 and 7 the totals. The left and right
		// counters in both panels share the x offsets 10 and 110.
		labLaterStateDel[4].setBounds(5 + 5, 2 + 5, 100, 15);
		OTPanUnits.add(labLaterStateDel[4]);
		labLaterStateDel[4].setText("0");
		labLaterStateDel[4].setFont(new Font("Arial", Font.BOLD, 17));
		labLaterStateDel[4].setToolTipText("Units left");

		labLaterStateDel[5].setBounds(105 + 5, 2 + 5, 100, 15);
		OTPanUnits.add(labLaterStateDel[5]);
		labLaterStateDel[5].setText("0");
		labLaterStateDel[5].setFont(new Font("Arial", Font.BOLD, 17));
		labLaterStateDel[5].setToolTipText("Total units");

		labLaterStateDel[6].setBounds(5 + 5, 2 + 5, 100, 15);
		OTPanSec.add(labLaterStateDel[6]);
		labLaterStateDel[6].setText("0");
		labLaterStateDel[6].setFont(new Font("Arial", Font.BOLD, 17));
		labLaterStateDel[6].setToolTipText("Seconds left");

		labLaterStateDel[7].setBounds(105 + 5, 2 + 5, 100, 15);
		OTPanSec.add(labLaterStateDel[7]);
		labLaterStateDel[7].setText("0");
		labLaterStateDel[7].setFont(new Font("Arial", Font.BOLD, 17));
		labLaterStateDel[7].setToolTipText("Total seconds");

		// The delay spinner accepts 1 to 1000 in steps of 1 and starts at 1, so zero or negative
		// units cannot be entered through it.
		jsStateDelay = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		jsStateDelay.setBounds(5 + 0 + 100, 2 + 3, 65, 20);
		OTPanUnits.add(jsStateDelay);
		jsStateDelay.setVisible(true);
		jsStateDelay.setToolTipText("Set total units");
		// Unlike most spinners here, this one gets its own new listener instance rather than a
		// shared field.
		jsStateDelay.addChangeListener(new StateDelayListener());

		panWeek.setBorder(BorderFactory.createLineBorder(Color.black));
		panWeek.setLayout(null);

		/*
		 * Цикъл за 7-те дни от седмицата
		 */
		for (int i = 0; i < 7; i++) {

			labDaysWeek[i] = new JLabel();
			// Day columns are 99 pixels apart from x 70. Saturday (i = 6) spans 664–743.
			labDaysWeek[i].setBounds(99 * i + 70, 25 + 25, 79, 20);
			labDaysWeek[i].setVisible(true);
			panWeek.add(labDaysWeek[i]);

			cbDaysWeek[i] = new JCheckBox();
			cbDaysWeek[i].setBounds(99 * i + 70, 30 + 50, 79, 20);
			panWeek.add(cbDaysWeek[i]);
			cbDaysWeek[i].setVisible(true);
			// Day check boxes and "now" buttons both use commands "0" to "6", matching the array
			// index and the order of UiConstants.weekdayNames. They go to different listeners, so
			// the overlap is harmless.
			cbDaysWeek[i].setActionCommand(String.valueOf(i));
			cbDaysWeek[i].addActionListener(cboxListWeek);
			cbDaysWeek[i].setToolTipText("Enable this action for "
					+ UiConstants.weekdayNames[i]);

			tfPanWeekOn[i] = new JTextField("");
			tfPanWeekOn[i]
					.setBounds(99 * i + 70, 35 + 75, 79, 20);
			panWeek.add(tfPanWeekOn[i]);
			tfPanWeekOn[i].setVisible(true);
			// ON1 and ON2 fields share one key listener, and OFF1 and OFF2 share another. They
			// have no action commands, so a listener can tell them apart only through the event
			// source.
			tfPanWeekOn[i].addKeyListener(weekTFOnListener);
			tfPanWeekOn[i].setToolTipText("On " + UiConstants.weekdayNames[i]
					+ " this relay will be turned ON");

			tfPanWeekOff[i] = new JTextField("");
			tfPanWeekOff[i].setBounds(99 * i + 70, 35 + 100, 79,
					20);
			panWeek.add(tfPanWeekOff[i]);
			tfPanWeekOff[i].setVisible(true);
			// The OFF fields follow the same pattern as the ON fields, with rows 25 pixels apart:
			// ON1 110, OFF1 135, ON2 160, OFF2 185, Now 210.
			tfPanWeekOff[i].addKeyListener(weekTFOffListener);
			tfPanWeekOff[i].setToolTipText("On "
					+ UiConstants.weekdayNames[i]
					+ " this relay will be turned OFF");

			tfPanWeekOn2[i] = new JTextField("");
			tfPanWeekOn2[i]
					.setBounds(99 * i + 70, 35 + 125, 79, 20);
			panWeek.add(tfPanWeekOn2[i]);
			tfPanWeekOn2[i].setVisible(true);
			tfPanWeekOn2[i].addKeyListener(weekTFOnListener);
			tfPanWeekOn2[i].setToolTipText("On " + UiConstants.weekdayNames[i]
					+ " this relay will be turned ON");

			tfPanWeekOff2[i] = new JTextField("");
			tfPanWeekOff2[i]
					.setBounds(99 * i + 70, 35 + 150, 79, 20);
			panWeek.add(tfPanWeekOff2[i]);
			tfPanWeekOff2[i].setVisible(true);
			tfPanWeekOff2[i].addKeyListener(weekTFOffListener);
			tfPanWeekOff2[i].setToolTipText("On "
					+ UiConstants.weekdayNames[i]
					+ " this relay will be turned OFF");

			btnPanWeekNow[i] = new JButton();
			btnPanWeekNow[i].setBounds(99 * i + 70, 35 + 175, 79,
					20);
			panWeek.add(btnPanWeekNow[i]);
			btnPanWeekNow[i].setVisible(true);
			btnPanWeekNow[i].addActionListener(btnNowListWeek);
			// The "now" button carries the day index, so the listener knows which column's time to
			// fill.
			btnPanWeekNow[i].setActionCommand(String.valueOf(i));
			btnPanWeekNow[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
					.getImage(getClass().getResource("/src/Images/alarm.png"))));
			btnPanWeekNow[i].setToolTipText("Take the current time");

		}

		labSelRel = new JLabel("Select relay");
		labSelRel.setBounds(65 + 5, 7, 100, 20);
		panWeek.add(labSelRel);
		labSelRel.setVisible(true);

		// A JSpinner built without a model gets an unbounded integer model that starts at 0.
		// Nothing here limits the relay number to 1–16.
		jsSelRel = new JSpinner();
		jsSelRel.setBounds(165 + 5, 10, 70, 20);
		panWeek.add(jsSelRel);
		jsSelRel.setVisible(true);
		// Every change of the selected relay notifies weekJSListener, whether it comes from the
		// user or from code.
		jsSelRel.addChangeListener(weekJSListener);
		jsSelRel.setToolTipText("Change the relay number");

		labPanWeekOn1 = new JLabel();
		labPanWeekOn1.setText("ON 1");
		labPanWeekOn1.setBounds(0 + 5, 35 + 75, 50, 15);
		panWeek.add(labPanWeekOn1);
		labPanWeekOn1.setVisible(true);

		labPanWeekOff1 = new JLabel();
		labPanWeekOff1.setText("OFF 1");
		labPanWeekOff1.setBounds(0 + 5, 35 + 100, 50, 15);
		panWeek.add(labPanWeekOff1);
		labPanWeekOff1.setVisible(true);

		labPanWeekOn2 = new JLabel();
		labPanWeekOn2.setText("ON 2");
		labPanWeekOn2.setBounds(0 + 5, 35 + 125, 50, 15);
		panWeek.add(labPanWeekOn2);
		labPanWeekOn2.setVisible(true);

		labPanWeekOff2 = new JLabel();
		labPanWeekOff2.setText("OFF 2");
		labPanWeekOff2.setBounds(0 + 5, 35 + 150, 50, 15);
		panWeek.add(labPanWeekOff2);
		labPanWeekOff2.setVisible(true);

		labPanWeekAct = new JLabel();
		labPanWeekAct.setText("Enable");
		labPanWeekAct.setBounds(0 + 5, 82, 50, 15);
		panWeek.add(labPanWeekAct);
		labPanWeekAct.setVisible(true);

		// Index 0 is Sunday, so column i corresponds to the i-th entry of UiConstants.weekdayNames
		// used in the tooltips above.
		labDaysWeek[0].setText("Sunday");
		labDaysWeek[1].setText("Monday");
		labDaysWeek[2].setText("Tuesday");
		labDaysWeek[3].setText("Wednesday");
		labDaysWeek[4].setText("Thursday");
		labDaysWeek[5].setText("Friday");
		labDaysWeek[6].setText("Saturday");

		// Calendar panel...
		panOneTime.setBorder(BorderFactory.createLineBorder(Color.black));
		panOneTime.setLayout(null);

		labSelRelOT = new JLabel("Select relay");
		labSelRelOT.setBounds(65 + 5, 7, 100, 20);
		panOneTime.add(labSelRelOT);
		labSelRelOT.setVisible(true);

		// Like the weekly selector, this spinner has the default unbounded model starting at 0.
		jsSelRelOT = new JSpinner();
		jsSelRelOT.setBounds(165 + 5, 10, 70, 20);
		panOneTime.add(jsSelRelOT);
		jsSelRelOT.setVisible(true);
		jsSelRelOT.addChangeListener(calJSpinnerList);
		jsSelRelOT.setToolTipText("Change the relay number");

		/*
		 * Цикъл за 5-те бутона на календара
		 */
		for (int i = 0; i < 5; i++) {
			// The calendar buttons are 146 wide in 151-pixel steps from x 10. The fifth (i = 4)
			// spans 614–760.
			btnSysCal[i] = new JButton();
			btnSysCal[i].setBounds(151 * i + 10, 200 + 10, 146,
					30);
			panOneTime.add(btnSysCal[i]);
			btnSysCal[i].setVisible(true);
			btnSysCal[i].addActionListener(calButtonsListener);
			// Commands "0" to "4" match the index. The show-calendar (5), take-time (6), OK (7)
			// and Cancel (8) buttons continue the same numbering on calButtonsListener.
			btnSysCal[i].setActionCommand(String.valueOf(i));
		}
		btnSysCal[0].setText("Add");
		btnSysCal[0]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/add.png"))));
		btnSysCal[0].setToolTipText("Add new state");
		btnSysCal[1].setText("Set");
		btnSysCal[1]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/pencil.png"))));
		btnSysCal[1].setToolTipText("Change the selected state");
		btnSysCal[2].setText("Delete");
		btnSysCal[2]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/cross.png"))));
		btnSysCal[2].setToolTipText("Delete the selected state");
		btnSysCal[3].setText("Delete all");
		btnSysCal[3]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/src/Images/cross_octagon.png"))));
		btnSysCal[3].setToolTipText("Delete all states");
		btnSysCal[4].setText("Insert");
		btnSysCal[4]
				.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/accept.png"))));
		btnSysCal[4].setToolTipText("Insert new state");

		// Calendar Window
		CalendarWindow = new JDialog(MainWindow, true);
		// The calendar dialog is modal, so opening it blocks the main window until OK or Cancel
		// closes it.
		CalendarWindow.setBounds(200, 200, 336, 265);
		CalendarWindow.setLayout(null);
		CalendarWindow.setResizable(false);

		// This adds the JCalendar created at field initialization. The calendar1 field is then
		// reassigned below to a new instance that goes into the OK/Cancel panel.
		CalendarWindow.add(calendar1);
		Image image2 = Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/calendar.png"));
		CalendarWindow.setIconImage(image2);
		CalendarWindow.setTitle("Calendar");

		JPanel panel = new JPanel();
		panel.setBounds(0, 0, 330, 290);
		panel.setLayout(null);
		panel.setVisible(true);

		// The panel's JCalendar uses US locale rules and starts on the current date.
		calendar1 = new JCalendar(Calendar.getInstance(), Locale.US,
				1, false);
		calendar1.setBounds(0, 0, 330, 200);
		calendar1.setVisible(true);

		panel.add(calendar1);
		btnPanOTOK = new JButton("OK");// 7
		btnPanOTOK.setBounds(162, 200, 79, 30);
		panel.add(btnPanOTOK);
		btnPanOTOK.setVisible(true);
		// The dialog buttons carry commands 7 and 8 on the same listener as the tab's calendar
		// buttons.
		btnPanOTOK.setActionCommand("7");
		btnPanOTOK.addActionListener(calButtonsListener);

		btnPanOTCancel = new JButton("Cancel");// 8
		btnPanOTCancel.setBounds(246, 200, 79, 30);

		panel.add(btnPanOTCancel);
		btnPanOTCancel.setVisible(true);
		btnPanOTCancel.setActionCommand("8");
		btnPanOTCancel.addActionListener(calButtonsListener);

		CalendarWindow.add(panel);

		calModel = new DefaultListModel();
		calList = new JList(calModel);
		// The list moves from the frame into the scroll pane on the next line, which is then
		// placed in the Calendar tab.
		MainWindow.add(calList);
		JScrollPane pane1 = new JScrollPane(calList);
		calList.setBackground(new Color(26, 151, 167));
		pane1.setBounds(10, 100, 751, 100);
		panOneTime.add(pane1);
		calList.setToolTipText("Schedule for this relay");
		calList.setBorder(BorderFactory
				.createTitledBorder("Calendar list (max 100 events)"));

		// The column headings are aligned by runs of spaces, so they line up with the list entries
		// only for the font used.
		labList = new JLabel(
				"DATE                                         TIME                               STATE                                  EXECUTED");
		labList.setBounds(10 + 2, 100 - 22, 751, 20);
		panOneTime.add(labList);
		labList.setVisible(true);

		labSet = new JLabel("SET THIS RELAY ");
		labSet.setBounds(10 + 2, 100 - 55, 95, 12);
		panOneTime.add(labSet);
		labSet.setVisible(true);

		OT_OnOff = new JComboBox();
		OT_OnOff.setBounds(105 + 10 + 2, 100 - 55, 130, 20);
		panOneTime.add(OT_OnOff);
		OT_OnOff.setVisible(true);
		// The combo entries follow the order of UiConstants.levelNames. No listener is attached,
		// so the choice is read when the Add or Set button is pressed.
		for (int i = 0; i < UiConstants.levelNames.length; i++) {
			OT_OnOff.addItem(UiConstants.levelNames[i]);
		}
		OT_OnOff.setToolTipText("Select the relay state");

		OT_SpDate_Wd_Ed = new JComboBox();
		OT_SpDate_Wd_Ed.setBounds(105 + 10 + 130 + 12, 100 - 55, 145, 20);
		panOneTime.add(OT_SpDate_Wd_Ed);
		OT_SpDate_Wd_Ed.setVisible(true);

		for (int i = 0; i < UiConstants.scheduleModes.length; i++) {
			OT_SpDate_Wd_Ed.addItem(UiConstants.scheduleModes[i]);
		}
		OT_SpDate_Wd_Ed.setToolTipText("Select the type of schedule");

		OT_Date = new JTextField();
		OT_Date.setBounds(412, 100 - 55, 80, 20);
		panOneTime.add(OT_Date);
		OT_Date.setVisible(true);
		OT_Date.setToolTipText("Set the date for activating this schedule state");

		labAT = new JLabel("AT");
		labAT.setBounds(527, 100 - 55, 20, 12);
		panOneTime.add(labAT);
		labAT.setVisible(true);

		OT_Time = new JTextField();
		OT_Time.setBounds(552, 100 - 55, 80, 20);
		panOneTime.add(OT_Time);
		OT_Time.setVisible(true);
		OT_Time.setToolTipText("Set the time for activating this schedule state");

		BtnCalShow = new JButton();
		BtnCalShow.setBounds(492, 100 - 55, 25, 20);
		panOneTime.add(BtnCalShow);
		BtnCalShow.setVisible(true);
		BtnCalShow.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/calendar.png"))));
		// Command 5 on the shared calendar listener, next to 6 for the current-time button below.
		BtnCalShow.setActionCommand("5");
		BtnCalShow.addActionListener(calButtonsListener);
		BtnCalShow.setToolTipText("Show calnedar");

		BtnTimeShow = new JButton();
		BtnTimeShow.setBounds(632, 100 - 55, 25, 20);
		panOneTime.add(BtnTimeShow);
		BtnTimeShow.setVisible(true);
		BtnTimeShow.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/alarm.png"))));
		BtnTimeShow.setActionCommand("6");
		BtnTimeShow.addActionListener(calButtonsListener);
		BtnTimeShow.setToolTipText("Take the current time");

		// gbMulti
		panMultivibr.setBorder(BorderFactory.createLineBorder(Color.black));
		panMultivibr.setLayout(null);

		/*
		 * С цикъл ще създам GBмулти, Лабел Мулти и всичко останало
		 */
		for (int i = 0; i < 16; i++) {

			// Pulse tab. Each relay gets a 90×115 box holding ON and OFF period spinners, a pulse
			// count and an enable box.
			gbMulti[i] = new JPanel();
			gbMulti[i].setBorder(BorderFactory.createLineBorder(Color.black));
			panMultivibr.add(gbMulti[i]);
			gbMulti[i].setVisible(true);
			gbMulti[i].setLayout(null);

			if (i < 8) {
				// The boxes are laid out in two rows of eight with a 95-pixel pitch. For example,
				// i = 10 goes to row two at x = 5+95×2 = 195, y = 125.
				gbMulti[i].setBounds(5 + 90 * i + 5 * i, 5, 90, 115);
			} else {
				gbMulti[i].setBounds(5 + 90 * (i - 8) + 5 * (i - 8), 120 + 5,
						90, 115);
			}

			labMulti[i] = new JLabel();

			labMulti[i].setBounds(0 + 5, 5, 80, 20);
			gbMulti[i].add(labMulti[i]);
			labMulti[i].setVisible(true);

			jsMultiOn[i] = new JSpinner();
			jsMultiOn[i].setBounds(25 + 5, 8 + 18, 55, 20);
			gbMulti[i].add(jsMultiOn[i]);
			jsMultiOn[i].setVisible(true);
			jsMultiOn[i].setToolTipText("123 sec");
			// The ON and OFF spinners of all relays share pulsJSpinnerList, and change events
			// carry no command, so the listener has only the source to tell which relay changed.
			jsMultiOn[i].addChangeListener(pulsJSpinnerList);

			labMultiOn[i] = new JLabel("ON");
			labMultiOn[i].setBounds(0 + 5, 0 + 18 + 8, 20, 20);
			gbMulti[i].add(labMultiOn[i]);
			labMultiOn[i].setVisible(true);

			jsMultiOff[i] = new JSpinner();
			jsMultiOff[i].setBounds(25 + 5, 47, 55, 20);
			gbMulti[i].add(jsMultiOff[i]);
			jsMultiOff[i].setVisible(true);
			jsMultiOff[i].setToolTipText("");
			jsMultiOff[i].addChangeListener(pulsJSpinnerList);

			labMultiOff[i] = new JLabel("OFF");
			labMultiOff[i].setBounds(0 + 5, 47, 22, 20);
			gbMulti[i].add(labMultiOff[i]);
			labMultiOff[i].setVisible(true);

			jsNPulses[i] = new JSpinner();
			jsNPulses[i].setBounds(25 + 5, 68, 55, 20);
			gbMulti[i].add(jsNPulses[i]);
			jsNPulses[i].setVisible(true);
			jsNPulses[i].setToolTipText("");
			// The count spinners each get their own new listener instance instead of a shared
			// field.
			jsNPulses[i].addChangeListener(new PulseCountChangeListener());

			labNPulses[i] = new JLabel("#");
			labNPulses[i].setBounds(0 + 5, 21 + 21 + 21 + 5, 22, 20);
			gbMulti[i].add(labNPulses[i]);
			labNPulses[i].setVisible(true);

			cbMultiAct[i] = new JCheckBox();
			cbMultiAct[i].setText("Enable");
			cbMultiAct[i].setBounds(0 + 5, 92, 80, 20);
			gbMulti[i].add(cbMultiAct[i]);
			cbMultiAct[i].setVisible(true);
			cbMultiAct[i].addActionListener(pulsCBList);
			// Commands here are zero-based, "0" to "15", while the Control tab's ON/OFF buttons
			// use "1" to "16".
			cbMultiAct[i].setActionCommand(String.valueOf(i));
		}

		// The white background is added after the tabs, the list and the indicator strip. Swing
		// paints children with a lower index on top, so this panel lies behind everything added
		// before it.
		WhitePanel.setBounds(0, 85 + 51, 910, 440);
		WhitePanel.setBackground(Color.white);
		WhitePanel.setLayout(null);
		MainWindow.add(WhitePanel);

		// pControl - с цикъл да направя 16 релета, бутони, панели

		for (int i = 0; i < 16; i++) {
			GroupBox[i] = new JPanel();
			GroupBox[i].setBorder(BorderFactory.createLineBorder(Color.black));
			pControl.add(GroupBox[i]);
			GroupBox[i].setVisible(true);
			GroupBox[i].setLayout(null);

			if (i < 8) {
				// Control boxes use the same 95-pixel pitch as the pulse boxes, but they are 100
				// high, so the second row starts at 110.
				GroupBox[i].setBounds(5 + 90 * i + 5 * i, 5, 90, 100);
			} else {
				GroupBox[i].setBounds(5 + 90 * (i - 8) + 5 * (i - 8), 105 + 5,
						90, 100);
			}

			labControl[i] = new JLabel();

			labControl[i].setBounds(0 + 5, 5, 80, 20);
			GroupBox[i].add(labControl[i]);
			labControl[i].setVisible(true);

			RelayOn[i] = new JButton();
			RelayOn[i].setLayout(null);
			RelayOn[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
					.getImage(
							getClass()
									.getResource("/src/Images/joystick.png"))));
			RelayOn[i].setBounds(0 + 5, 0 + 30, 80, 30);
			RelayOn[i].setText("ON");
			GroupBox[i].add(RelayOn[i]);
			RelayOn[i].setVisible(true);
			RelayOn[i].addActionListener(controlOnListener);
			// Commands are one-based: relay 1 is "1" and relay 16 is "16".
			RelayOn[i].setActionCommand(String.valueOf(i + 1));
			RelayOn[i].setToolTipText("Turn ON Relay " + (i + 1));

			RelayOff[i] = new JButton();
			RelayOff[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
					.getImage(
							getClass()
									.getResource("/src/Images/joystick.png"))));
			RelayOff[i].setBounds(5, 35 + 30, 80, 30);
			RelayOff[i].setText("OFF");
			GroupBox[i].add(RelayOff[i]);
			RelayOff[i].setVisible(true);
			RelayOff[i].addActionListener(controlOffListener);
			RelayOff[i].setActionCommand(String.valueOf(i + 1));
			RelayOff[i].setToolTipText("Turn OFF Relay " + (i + 1));

			jsSingleShoot[i] = new JSpinner();
			// The spinner takes exactly the OFF button's bounds (5, 65, 80, 30). Which of the two
			// is seen depends on the Z order set below and on which one is visible.
			jsSingleShoot[i].setBounds(5, 35 + 30, 80, 30);
			GroupBox[i].add(jsSingleShoot[i]);
			jsSingleShoot[i].setVisible(true);
			jsSingleShoot[i].addChangeListener(new SingleShootListener());
			jsSingleShoot[i].setToolTipText("Change the relay number");
			// The spinner accepts 0 to 1,000,000 in whole steps and starts at 0. The model is set
			// after the listener, so the listener stays attached across the model change.
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 1000000, 1);
			jsSingleShoot[i].setModel(model);

			// Бутонът OFF и спинерът са на едно място - задаваме реда им по Z
			GroupBox[i].setComponentZOrder(RelayOff[i], 1);
			// At the time of these calls the children are label, ON, OFF and spinner. Moving OFF
			// to index 1 and then the spinner to index 2 gives label, OFF, spinner, ON, so OFF is
			// painted above the spinner whenever both are visible.
			GroupBox[i].setComponentZOrder(jsSingleShoot[i], 2);

			labCounterSingleShoot[i] = new JLabel();
			// The counter label uses the ON button's bounds (5, 30, 80, 30). It is added last, so
			// it is painted beneath the ON button when both are visible.
			labCounterSingleShoot[i].setBounds(5, 30, 80, 30);
			GroupBox[i].add(labCounterSingleShoot[i]);
			labCounterSingleShoot[i].setVisible(true);
			labCounterSingleShoot[i]
					.setHorizontalAlignment(SwingConstants.CENTER);

			labSetAllRelays[i] = new JLabel();
			labSetAllRelays[i].setText(String.valueOf(i + 1));
			// The "Set all" numbers run 41 pixels apart from x 10. Relay 16 is at 625, left of the
			// Set all button at 659.
			labSetAllRelays[i].setBounds(41 * i + 10, 213, 36, 13);
			labSetAllRelays[i].setVisible(true);
			pControl.add(labSetAllRelays[i]);

			cbSetAllRelays[i] = new JCheckBox();
			// Each check box is shifted 3 pixels left of its number and placed 15 pixels lower, at
			// y 228.
			cbSetAllRelays[i].setBounds(41 * i + 10 - 3, 228, 36, 13);
			cbSetAllRelays[i].setVisible(true);
			cbSetAllRelays[i].setToolTipText("Relay " + (i + 1));
			pControl.add(cbSetAllRelays[i]);
		}

		btnSetAllRelays = new JButton("Set all");
		btnSetAllRelays.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(getClass().getResource("/src/Images/joystick.png"))));
		// The button at x 659 is 100 wide and ends at 759, inside the 769-wide tab pane.
		btnSetAllRelays.setBounds(659, 213, 100, 30);
		pControl.add(btnSetAllRelays);
		btnSetAllRelays.addActionListener(ButtonSetAllListener);
		btnSetAllRelays.setToolTipText("Set all the relays at one time");

		pControl.setVisible(true);

		// gbSett
		panSett.setBorder(BorderFactory.createLineBorder(Color.black));
		panSett.setLayout(null);
		panSett.setVisible(true);

		for (int i = 0; i < 16; i++) {

			gbSett[i] = new JPanel();
			gbSett[i].setBorder(BorderFactory.createLineBorder(Color.black));
			panSett.add(gbSett[i]);
			gbSett[i].setVisible(true);
			gbSett[i].setLayout(null);

			if (i < 8) {
				gbSett[i].setBounds(5 + 90 * i + 5 * i, 5, 90, 115);
			} else {
				gbSett[i].setBounds(5 + 90 * (i - 8) + 5 * (i - 8), 120 + 5,
						90, 115);
			}

			// Settings tab. Each relay's box holds a name field at y 25 and the mode combo at y
			// 80.
			comboContrMode[i] = new JComboBox();
			comboContrMode[i].setBounds(5, 80, 80, 20);
			gbSett[i].add(comboContrMode[i]);
			comboContrMode[i].setVisible(true);
			// The mode entries are in the same order as the first five tabs added below (Control 0
			// to Pulse 4), so a combo index equals the matching tab index.
			comboContrMode[i].addItem("Control");
			comboContrMode[i].addItem("Timer");
			comboContrMode[i].addItem("Weekly");
			comboContrMode[i].addItem("Calendar");
			comboContrMode[i].addItem("Pulse");
			comboContrMode[i].addActionListener(comboListenerControl);
			// The command is the zero-based relay index. The items were added before the listener,
			// so filling the combo fires nothing to comboListenerControl.
			comboContrMode[i].setActionCommand(String.valueOf(i));
			comboContrMode[i].setToolTipText("Select the working mode for Relay " + (i + 1));

			comboContrM_L[i] = new JLabel("Mode");
			comboContrM_L[i].setBounds(5, 60, 80, 15);
			gbSett[i].add(comboContrM_L[i]);
			comboContrM_L[i].setVisible(true);
			
			settName[i]=new JLabel("Relay "+(i+1)+" name");
			settName[i].setBounds(5, 5, 85, 15);
			gbSett[i].add(settName[i]);
			settName[i].setVisible(true);
			
			settTFName[i]=new JTextField();
			settTFName[i].setBounds(5, 25, 80, 20);
			gbSett[i].add(settTFName[i]);
			settTFName[i].setVisible(true);
			// All sixteen name fields share one key listener. The listener must use the event
			// source to find the relay, because text fields get no command here.
			settTFName[i].addKeyListener(TFNameListener);
			settTFName[i].setToolTipText("Set the name for Relay " + (i + 1));
		}
		/*
		 * Добавяме табовете
		 */

		MainTab.add("Control", pControl);
		// The tab indices follow the add order: Control 0, Timer 1, Weekly 2, Calendar 3, Pulse 4,
		// Settings 5. The setIconAt and setToolTipTextAt calls below depend on that order.
		MainTab.add("Timer", panLater);
		MainTab.add("Weekly", panWeek);
		MainTab.add("Calendar", panOneTime);
		MainTab.add("Pulse", panMultivibr);
		MainTab.add("Settings", panSett);
		// The icon indices must follow the add order above. Inserting a tab would shift every
		// later icon and tooltip.
		MainTab.setIconAt(
				0,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/src/Images/joystick.png"))));
		MainTab.setIconAt(
				1,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/src/Images/chart_curve.png"))));
		MainTab.setIconAt(
				2,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/clock.png"))));
		MainTab.setIconAt(
				3,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/data.png"))));
		MainTab.setIconAt(
				4,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/chart_bar.png"))));
		MainTab.setIconAt(
				5,
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/src/Images/cog.png"))));

		// The tooltips use the same fixed indices 0–5 as the icons.
		MainTab.setToolTipTextAt(0, "Control relays manually");
		MainTab.setToolTipTextAt(1,
				"Control relays by giving states, delays and sequenses");
		MainTab.setToolTipTextAt(2, "Control relays according week days");
		MainTab.setToolTipTextAt(3,
				"Control relays according custom date/time");
		MainTab.setToolTipTextAt(4, "Control relays by pulses");
		MainTab.setToolTipTextAt(5, "Set the relays modes");

		// Лого в горната част на прозореца
		ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/src/Images/MainLogo.jpg")));
		JLabel label = new JLabel();
		label.setIcon(icon);
		label.setVisible(true);
		// The logo starts 10 pixels above the frame's content area and is 150 high, so it overlaps
		// the top of the tab pane. It is added last and therefore painted beneath every other
		// child.
		label.setBounds(0, -10, 910, 150);
		MainWindow.add(label);
		// Called only after every tab and control above has been built.
		StartPoint.controller.disableControls();
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Clicks on the logo go to a listener that receives this MainGUI.
		label.addMouseListener(new WebsiteClickListener(this));
		// Added last in initGUI, so the handler is in place before Init shows the window.
		MainWindow.addWindowListener(new WindowCloseHandler(this));

	}

	/**
	 * Must be called after initGUI. It shows the window and the tabs, which initGUI left hidden,
	 * and it reaches the widgets through StartPoint.mainWindow. Those calls act on this object's
	 * menus only when StartPoint.mainWindow refers to this instance.
	 */
	public void Init() {
		// Asks the controller about the devices file next to the program (flag 2) and then about
		// the one under the user's home folder (flag 1). Both results must be non-null, because
		// they are compared with string methods below.
		String bundledVersion = StartPoint.controller.readVersion(
				"Devices.xml", 2);

		// The user copy lives at <home>/DRM_Devices/Devices.xml, built with the platform's file
		// separator.
		String homeVersion = StartPoint.controller.readVersion(
				System.getProperty("user.home")
						+ System.getProperty("file.separator") + "DRM_Devices"
						+ System.getProperty("file.separator") + "Devices.xml",
				1);

		/*
		 * Check what file to use as external - default or user
		 */
		if (homeVersion.equalsIgnoreCase("none")
				|| homeVersion.equalsIgnoreCase("null")) {
			// When the user file reports "none" or "null" (case-insensitive), the bundled file is
			// used, the current file is cleared, and its version becomes currentVersion.
			StartPoint.controller.loadDevices("Devices.xml",
					2);
			StartPoint.controller.setCurrentFile("");
			StartPoint.currentVersion = bundledVersion;
		} else if (StartPoint.controller.compareVersions(bundledVersion, homeVersion) > 0) {
			// The versions are compared part by part as numbers, so "2.1" beats "2.0" and "1.10"
			// beats "1.9".
			StartPoint.controller.loadDevices("Devices.xml",
					2);
			StartPoint.currentVersion = bundledVersion;
		} else {
			// Reached when the user file's version is equal to or newer than the bundled one, so a
			// tie favours the user file.
			StartPoint.controller.loadDevices(System.getProperty("user.home")
					+ System.getProperty("file.separator") + "DRM_Devices"
					+ System.getProperty("file.separator") + "Devices.xml",
					1);
			StartPoint.currentVersion = homeVersion;
		}

		/*
		 * Load devices from external file
		 */
		try {
			// If the settings file cannot be read, as at the first start, the default settings
			// are written in its place.
			StartPoint.fileManager.loadSettings();
		} catch (Exception ex) {
			try {
				// A failure to write them is ignored, so startup goes on with the default
				// settings.
				StartPoint.fileManager.saveSettings();
			} catch (Exception e2) {
			}
		}

		/*
		 * Check the view mode
		 */
		if (StartPoint.settings.View_Simple_Advanced) {
			/*
			 * true -> Simple view false-> Advanced view
			 */
			StartPoint.controller
					.resizeWindow(207);
			// The saved flag is true for the simple view and false for the advanced view, and the
			// radio items are set to match. The ButtonGroup would deselect the other item anyway.
			StartPoint.mainWindow.menuViewAdvanced.setSelected(false);
			StartPoint.mainWindow.menuViewSimple.setSelected(true);
		} else {
			// Advanced view uses mode 0 and checks the Advanced item.
			StartPoint.controller.resizeWindow(0);
			StartPoint.mainWindow.menuViewAdvanced.setSelected(true);
			StartPoint.mainWindow.menuViewSimple.setSelected(false);
		}

		/*
		 * Check Start on boot option in the list
		 */
		StartPoint.mainWindow.menuOptionsStartOnBoot
				.setSelected(StartPoint.fileManager.isAutostartEnabled());
		// Menu check marks are copied from saved settings. The start-on-boot mark instead comes
		// from the file manager's own check, not from settings.
		StartPoint.mainWindow.menuOptionsLoadLastFile
				.setSelected(StartPoint.settings.Options_LoadLastFile);
		StartPoint.mainWindow.menuOptionsTryToConn
				.setSelected(StartPoint.settings.Options_TryToConn);
		StartPoint.mainWindow.menuOptionsSetRelOnConn
				.setSelected(StartPoint.settings.Options_SetOnConnect);
		StartPoint.mainWindow.menuOptionWeekuseOn2Off2
				.setSelected(StartPoint.settings.Options_WeeklyUSeON2OFF2);

		// Only now does the frame appear, after the devices file has been chosen and loaded and
		// the menus have been synchronised.
		StartPoint.mainWindow.MainWindow.setVisible(true);
		// Reveals the tabs hidden in initGUI.
		MainTab.setVisible(true);

		/*
		 * If option to load last file is checked
		 */
		if (!StartPoint.settings.FileName.isEmpty()
				&& StartPoint.settings.Options_LoadLastFile) {
			// Runs only if a last file name is stored and the load-last-file option is on.
			// FileName must be non-null, because isEmpty is called on it.
			try {
				// The returned count decides below between refreshing the views and resetting
				// them.
				int res = StartPoint.fileManager
						.loadProject(StartPoint.settings.FileName);
				// The views are refreshed once right after opening, whatever the result, and once
				// more below if the result is positive.
				StartPoint.controller.enableControls();

				// The title and chooser selection are set before the result is checked, so they
				// show the file name even when the open returned zero or less.
				StartPoint.mainWindow.MainWindow.setTitle(
						StartPoint.settings.FileName + " - Example Relay Manager");
				StartPoint.mainWindow._fileChooser.setSelectedFile(new File(StartPoint.settings.FileName));

				// A positive result refreshes the views again. Zero or a negative result resets
				// them to their empty state.
				if (res > 0) {
					StartPoint.controller.enableControls();
				} else {
					StartPoint.controller.disableControls();
				}

			} catch (Exception e) {
				// Any failure while reopening is printed to standard error and ignored, so startup
				// still finishes.
				System.err.print(e);
			}
		}
		// The splash stays up until devices are loaded and the optional last file is handled, and
		// it is hidden even when reopening failed.
		StartPoint.splashScreen.setVisible(false);
	}
}
