/*
 * Timer task that writes the current date and time, joined by a space, into the main window's
 * DateTime label each time it runs.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.util.TimerTask;

class DateTimeTask extends TimerTask {
    final ListenerRegistrar registrar;

    DateTimeTask(ListenerRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void run() {
        StartPoint.mainWindow.DateTime.setText(StartPoint.controller.currentDate() + " " + StartPoint.controller.currentTime());
    }
}
