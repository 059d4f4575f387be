/*
 * Runs startup in order: builds the GUI, registers listeners, runs Init, then sets
 * StartPoint.initialized.
 */
package bg.alvotro.AlvotroManager241.Main;

class StartupTask implements Runnable {
   public final void run() {
      StartPoint.mainWindow.initGUI();
      StartPoint.registrar.registerListeners();
      StartPoint.mainWindow.Init();
      StartPoint.initialized = true;
   }
}
