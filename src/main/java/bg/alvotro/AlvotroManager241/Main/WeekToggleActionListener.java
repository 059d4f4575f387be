/*
 * Each press of a weekly button stamps the current time into the next of four time fields for that
 * button. The fields cycle through On, Off, second On and second Off. The step reached is stored
 * in the selected device's WeekStruct.flagOnOff for that button and the relay chosen in jsSelRel.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeekToggleActionListener implements ActionListener {
    WeekToggleActionListener() {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int relay = Integer.valueOf(StartPoint.mainWindow.jsSelRel.getValue().toString()) - 1;
        // The action command carries the button index, which selects both the text field and the
        // first flagOnOff index.
        int button = Integer.parseInt(e.getActionCommand());
        int flag = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.flagOnOff[button][relay];
        // Trace: flag 1 fills tfPanWeekOff and moves to 2, and flag 3 fills tfPanWeekOff2 and
        // returns to 0. A flag outside 0 to 3 matches no case and is written back unchanged.
        switch (flag) {
            case 0:
                StartPoint.mainWindow.tfPanWeekOn[button].setText(StartPoint.controller.currentTime());
                flag = 1;
                break;
            case 1:
                StartPoint.mainWindow.tfPanWeekOff[button].setText(StartPoint.controller.currentTime());
                flag = 2;
                break;
            case 2:
                StartPoint.mainWindow.tfPanWeekOn2[button].setText(StartPoint.controller.currentTime());
                flag = 3;
                break;
            case 3:
                StartPoint.mainWindow.tfPanWeekOff2[button].setText(StartPoint.controller.currentTime());
                flag = 0;
                break;
        }
        StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).WeekStruct.flagOnOff[button][relay] = flag;
    }
}
