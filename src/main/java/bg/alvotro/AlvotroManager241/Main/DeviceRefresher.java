/*
 * Redraws the device at a fixed list position and reselects its last sequence position in the
 * state list; DeviceSelectionListener queues it on the event thread.
 */
package bg.alvotro.AlvotroManager241.Main;

class DeviceRefresher implements Runnable {

  final DeviceSelectionListener selectionListener;
  private final int index;

  DeviceRefresher(DeviceSelectionListener selectionListener, int index) {
    this.selectionListener = selectionListener;
    this.index = index;
  }

  @Override
  public final void run() {
    // If the device list no longer has this index when the task runs, the exception is swallowed
    // and the remaining steps are skipped.
    try {

      StartPoint.mainWindow.MainDeviceList.get(index).Paint();
      int lastSeq = StartPoint.mainWindow.MainDeviceList.get(index).SequentialStruct.Position;
      StartPoint.mainWindow.StateList.setSelectedIndex(lastSeq);

    } catch (IndexOutOfBoundsException ioext) {
    }
  }
}
