/*
 * Shows an icon across the window's full width and all but its bottom 50 pixels, the strip left
 * for BottomPanel.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.Icon;
import javax.swing.JLabel;

class LogoLabel extends JLabel {

  final SplashWindow frame;

  LogoLabel(SplashWindow frame, Icon icon) {
    super(icon);
    this.frame = frame;

    setBounds(0, 0, frame.window.getWidth(), frame.window.getHeight() - 50);
  }
}
