/*
 * Draws a row of dotCount circles, each 33 pixels wide and 100 pixels apart starting at x = 48.
 * One circle is filled and the others are outlined, and the filled one moves on at each paint.
 * A Swing timer asks for a repaint every 250 ms, so the panel keeps animating while it is shown
 * without holding up the event thread.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

public class LoadingIndicatorPanel extends JPanel {
    Integer currentDot = 0;
    Integer dotCount = 3;
    private Color dotColor = new Color(0xEE6308);

    public LoadingIndicatorPanel() {
        setBorder(BorderFactory.createEmptyBorder());
        new Timer(250, event -> repaint()).start(); //Refresh the drawing
        repaint();
    }

    public final void setDotColor(final Color col) {
        dotColor = col;
    }
    //Paint this JComponent

    @Override
    public final void paint(final Graphics graphics) {

        super.paint(graphics);

        Graphics2D g2 = (Graphics2D) graphics; //Cast
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setColor(dotColor);

        int x = 48;
        for (int i = 0; i < dotCount; i++) {
            if (currentDot == i) {
                g2.fillOval(x, 5, 33, 33);
            } else {
                g2.drawOval(x, 5, 33, 33);
            }
            x += 100;
        }
        // The index wraps around: with three dots it cycles 0, 1, 2, 0, so the filled circle moves
        // from left to right and starts over.
        if (currentDot == (dotCount - 1)) {
            currentDot = 0;
        } else {
            currentDot++;
        }
    }
}
