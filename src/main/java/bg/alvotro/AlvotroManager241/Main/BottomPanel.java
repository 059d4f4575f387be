/*
 * A white panel with a green border, 49 pixels high, set 5 pixels in from the sides and bottom of
 * the window.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Color;

import javax.swing.BorderFactory;

class BottomPanel extends LoadingIndicatorPanel {

  final SplashWindow frame;

  BottomPanel(SplashWindow frame) {

    super();
    this.frame = frame;
    setBorder(BorderFactory.createLineBorder(new Color(0, 136, 0)));
    setBounds(
        5, frame.window.getHeight() - 50 - 5,
        frame.window.getWidth() - 10, 49);
    setBackground(Color.white);
  }
}
