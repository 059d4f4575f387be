/*
 * Stand-in for the JCalendar date picker component, which is not available here. A date spinner
 * starting at the given calendar's date; getDate returns the date the user picked.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {

	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

	public JCalendar() {
		this(Calendar.getInstance(), Locale.getDefault(), 1, false);
	}

	public JCalendar(Calendar calendar, Locale locale, int selectedComponents, boolean isTodayButtonVisible) {
		super(new BorderLayout());
		setLocale(locale);
		spinner.setValue(calendar.getTime());
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
		add(spinner, BorderLayout.NORTH);
	}

	public Date getDate() {
		return (Date) spinner.getValue();
	}
}
