/*
 * Builds an undecorated frame: it aliases itself as window, sets title and icon, queues
 * CenterWindowTask to size and centre it, gives the content pane a white background and black
 * border, then adds the logo label and bottom panel. With no layout manager, both children are
 * placed only by the bounds they compute from window.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Color;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Undecorated, centered window showing the logo and a bottom panel.
 */
public class SplashWindow extends JFrame {

  /**
   * Points at this frame once configureWindow runs; the child components and CenterWindowTask read
   * its size through it.
   */
  SplashWindow window;

  public SplashWindow() {
    setLayout(null);
    configureWindow();
    addLogoAndBottomPanel();
  }

  private void configureWindow() {

    window = this;
    window.setTitle("Acme Relay manager");    
    loadIconImage();    
    SwingUtilities.invokeLater(new CenterWindowTask(window));    
    // setUndecorated throws if the frame is displayable, and dispose makes it non-displayable, so
    // this call must come before setUndecorated below.
    dispose();    
    getContentPane().setBackground(Color.white);
    ((JComponent) getContentPane()).setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));    
    setUndecorated(true);
  }

  private void loadIconImage() {
    try {
      // If the image cannot be read, the frame keeps its default icon.
      this.setIconImage(ImageIO.read(getClass().getResource("/src/Images/lightbulb.png")));
    } catch (IOException ex) {
      // Ignore...
    }
  }

  private void addLogoAndBottomPanel() {
    add(new LogoLabel(this, IconLoader.loadIcon("/src/Images/logo.jpg")));
    add(new BottomPanel(this));
  }
}
