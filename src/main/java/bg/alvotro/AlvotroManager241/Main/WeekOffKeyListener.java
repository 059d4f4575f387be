/*
 * After each key release in one of the weekly Off time fields, copies that field's text into the
 * selected device's WeekStruct.Off entry, at the field's index and the relay chosen in jsSelRel.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WeekOffKeyListener implements KeyListener {
    WeekOffKeyListener() {
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
    }

    @Override
    public final void keyReleased(final KeyEvent e) {
        // The spinner numbers relays from 1 while the array is zero-based, so a spinner value of 3
        // writes column 2.
        int relay = Integer.valueOf(StartPoint.mainWindow.jsSelRel.getValue().toString()) - 1;
        for (int i = 0; i < StartPoint.mainWindow.tfPanWeekOff.length; i++) {
            if (e.getSource() == StartPoint.mainWindow.tfPanWeekOff[i]) {
                StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.Off[i][relay] = StartPoint.mainWindow.tfPanWeekOff[i].getText();
            }
        }
    }

    @Override
    public final void keyTyped(final KeyEvent e) {
    }
}
