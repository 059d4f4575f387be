/*
 * Ends the program through the controller when the main window is closed.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {

	final MainGUI gui;

	WindowCloseHandler(MainGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		StartPoint.controller.exitApp();
	}
}
