/*
 * Holds fixed display data for the user interface: status messages with matching colors, names for
 * modes, levels, schedule modes and weekdays, choice lists for intervals and baud rates, and the
 * text and title of each error dialog. Every member is a public static final array, so callers
 * pick an entry by index and the order of each array is part of its contract.
 */
package constants;

import java.awt.Color;

public class UiConstants {

    /**
     * Runs parallel to colors: the entry at a given index in each describes the same status, so
     * both must keep five entries in the same order; index 3, for example, pairs the request to
     * open the device with yellow.
     */
    public static final String[] messages = {

        "Device opened sucessfully", "Unable to open, still trying...",
        "Device closed sucessfully", "Please, open the device first",
        "Command executed sucessfully"
    };
    /**
     * Green marks the three success messages at indexes 0, 2 and 4, pink the retry notice at index
     * 1 and yellow the prompt at index 3.
     */
    public static final Color[] colors = {

        Color.green, Color.pink,
        Color.green, Color.yellow, Color.green
    };
    public static final String[] modeNames = {"Control", "Timer", "Weekly", "Calendar",
        "Pulse"};
    /**
     * Values are strings, so a caller must parse them, for example with Integer.parseInt, before
     * using them as numbers.
     */
    public static final String[] intervals = {"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};
    public static final String[] baudRates = {"2400", "4800", "9600", "14400", "19200", "38400", "56000", "57600", "115200", "128000"};
    /**
     * The trailing spaces are part of each value, so comparing or trimming these strings must
     * allow for them.
     */
    public static final String[] levelNames = {"ON (HIGH)   ", "OFF (LOW)   "};
    /**
     * Four entries, indexes 0 to 3, each padded with a different number of trailing spaces.
     */
    public static final String[] scheduleModes = {"AT SPECIFIC DATE", "ONLY WORKDAYS ", "ONLY WEEKEND     ", "EVERYDAY               "};
    /**
     * Each row holds the dialog message in column 0 and its title in column 1; rows are picked by
     * position, so inserting a row shifts every later index among the 24 rows, 0 to 23.
     */
    public static final String[][] errorDialogs
            = { //maximum number of devices
                {"The number of devices can not be larger than 32.", "Restriction Error"},
                //logical error
                {"'ON' field must be different than 'OFF' field.", "Logical Error"},
                //format error
                {"'ON' and 'OFF' time fields are with format hh:mm:ss\nFor example: 23:12:01", "Format Error"},
                //format error
                {"Date fields are with format dd.mm.yyyy\nFor example: 24.11.2010", "Format Error"},
                //format error
                {"Time fields are with format hh:mm:ss\nFor example: 23:12:01", "Format Error"},
                //logical error
                {"There is not selected device.", "Logical Error"},
                //logical error
                {"There are not devices in the list.", "Logical Error"},
                //logical error
                {"There are not any states in the timer list.", "Logical Error"},
                //file error
                {"File not found!", "File Error"},
                //file error
                {"File could not be opened!", "File Error"},
                //file message
                {"File is loaded sucessfully.", "File Message"},
                //file message
                {"File is saved successfully.", "File Message"},
                //file message
                {"For some reason the file could not be saved.", "File Message"},
                //file message
                {"This file does not contain any records.", "File Message"},
                //number of states error
                {"The number of states for each relay can not be larger than 100.", "Restriction Error"},
                //logical error
                {"You can not add more than one state at the same time. ", "Logical Error"},
                //wrong connection
                {"There are not found devices!\nPlease reconnect, refresh and try again. ", "Connection Error"},
                //logical error
                {"There are not any events in the calendar list.", "Logical Error"},
                //logical error
                {"There is not selected event in the calendar list.", "Logical Error"},
                //logical error
                {"There is not selected state in the timer list.", "Logical Error"},                 
                //setting error
                {"DRM was unable to save this setting. \nPlease close the application, go to the application folder, open the application jar file and try again !", "Setting Error"},
                //alien device error
                {"Right now you can not control this device because it is not from Acme Controls Inc!\nIf you believe it is from us, please send us email at support@acme.example and we will help you.", "Error"},
                //alien check error
                {"The relay board can not be verified because acme database not found.\n Please check out your interenet connection and try again later.", "Error"},
                //Linux unsuppported operation
                {"Currently this operation is not supported by Linux.", "Error"}
            };
    /**
     * Sunday sits at index 0, so a java.util.Calendar DAY_OF_WEEK value, which starts at SUNDAY =
     * 1, maps to its name after subtracting one.
     */
    public static final String[] weekdayNames = {
        //Column names array. weekdayNames[1]= Monday.
        "Sunday", "Monday", "Tuesday",
        "Wednesday", "Thursday", "Friday",
        "Saturday"
    };

}
