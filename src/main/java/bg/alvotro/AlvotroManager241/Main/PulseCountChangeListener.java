/*
 * When one of the pulse-count spinners changes, stores its integer value into the selected
 * device's PulsStruct.NPulses at that spinner's index. Only the first relNumber spinners are
 * matched, so a spinner past the device's relay count changes nothing.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PulseCountChangeListener implements ChangeListener {
    PulseCountChangeListener() {
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        Device d = StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex());
        int m = d.relNumber;
        for (int i = 0; i < m; i++) {
            if (e.getSource() == StartPoint.mainWindow.jsNPulses[i]) {
                StartPoint.mainWindow.MainDeviceList.get(StartPoint.mainWindow.MyList.getSelectedIndex()).PulsStruct.NPulses[i] = Integer.parseInt(StartPoint.mainWindow.jsNPulses[i].getValue().toString());
            }
        }
    }
}
