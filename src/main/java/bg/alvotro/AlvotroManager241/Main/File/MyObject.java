/*
 * Serializable holder for one relay device's state, relay names and modes, script lists, week and
 * calendar schedules, pulsing parameters and connection settings. The constructor sizes the
 * per-relay arrays from one relay count. Fields it does not allocate keep their defaults until
 * code assigns them.
 */
package bg.alvotro.AlvotroManager241.Main.File;

import java.io.Serializable;
import java.util.ArrayList;

class MyObject implements Serializable {

    //Default
    int DevType;
    String DevName;
    String[] relNames;
    int[] relStates;
    int relNumber;
    boolean flagSettAllRelaysOn;
    boolean flagSettAllRelaysOff;
    int devStatus;

    //Interrupt
    int[] ReqForChange;
    int[][] tempStates;
    int tempCountWeek;
    int tempCountCal;
    int[] relMode;
    int[] SingleShootCounter;

    //Script
    int Position;
    int Time;
    int Playstate;
    boolean Repeat;
    /**
     * Both script lists are created with the object, so they start empty rather than null.
     */
    ArrayList Program = new ArrayList();  //LIST to be saved statements in Program tab
    ArrayList Delay = new ArrayList();    //LIST to be saved order time to delay


    //Week Scheduler
    int Week_lastSelectedRelayNumber;
    boolean[][] Week_Enable;
    String[][] On;
    String[][] Off;
    String[][] On2;
    String[][] Off2;
    int[][] flagOnOff;

    //Calendar Scheduler
    int Cal_lastSelectedRelayNumber;
    /**
     * The constructor does not allocate this list, so it stays null until assigned.
     */
    ArrayList CalendarSchedule;

    //Pulsing Mode
    int[] OnPeriod;
    int[] OffPeriod;
    int[] tempMultiOn;
    int[] tempMultiOff;
    int[] NPulses;
    boolean Puls_Enable[];

    //Settings
    String FTDI_ID;
    String COM_PORT;
    int Baud_Rate;
    String SNMP_IP;
    String SNMP_PASS;
    String SerAddr;
    String Port;

    /**
     * A relayCount of zero yields empty arrays, and a negative value throws
     * NegativeArraySizeException.
     */
    public MyObject( int relayCount ) {
        relNames = new String[relayCount];
        relStates = new int[relayCount];
        SingleShootCounter = new int[relayCount];
        ReqForChange = new int[relayCount];
        // Five slots are kept for each relay.
        tempStates = new int[relayCount][5];
        relMode = new int[relayCount];
        // These schedule arrays have seven rows, each with one entry per relay, indexed
        // [row][relay].
        On = new String[7][relayCount];
        Off = new String[7][relayCount];
        On2 = new String[7][relayCount];
        Off2 = new String[7][relayCount];
        flagOnOff = new int[7][relayCount];
        Week_Enable = new boolean[7][relayCount];
        OnPeriod = new int[relayCount];
        OffPeriod = new int[relayCount];
        tempMultiOn = new int[relayCount];
        tempMultiOff = new int[relayCount];
        NPulses = new int[relayCount];
        Puls_Enable = new boolean[relayCount];
    }
}
