/*
 * Opens the program's website in the browser when the logo at the top of the main window is
 * clicked.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WebsiteClickListener extends MouseAdapter {

	final MainGUI gui;

	WebsiteClickListener(MainGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		StartPoint.controller.openBrowser("http://www.vendor.example/software.html");
	}
}
