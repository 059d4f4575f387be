/*
 * Loads an icon from a classpath resource relative to this class.
 */
package bg.alvotro.AlvotroManager241.Main;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
   public static final Icon loadIcon(String path) {
      return new ImageIcon(IconLoader.class.getResource(path));
   }
}
