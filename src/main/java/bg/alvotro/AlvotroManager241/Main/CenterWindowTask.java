/*
 * Sizes the frame's window to 354 by 185 pixels and centres it on the screen.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Dimension;
import java.awt.Toolkit;

class CenterWindowTask implements Runnable {

  final SplashWindow frame;

  CenterWindowTask(SplashWindow frame) {
    this.frame = frame;
  }

  @Override
  public final void run() {
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    try {
      // Subtracting half of each size centres it; on a 1920 by 1080 screen the corner lands at
      // 783, 450.
      frame.window.setBounds(dim.width / 2 - 177,
          dim.height / 2 - 90,
          354, 185);
    } catch (NullPointerException ex) {
      // Ignore...
    }
  }
}
