package lanvivan.manage.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the product's function bit utility: a bit is on for a storage when
 * &lt;instPath&gt;/funcbit.properties holds &lt;bitName&gt;.&lt;dkcId&gt;=true.
 */
public class FuncBitUtility {

  public static boolean getFuncBit(String instPath, String bitName, String dkcId) {
    Properties bits = new Properties();
    try (InputStream in = new FileInputStream(new File(instPath, "funcbit.properties"))) {
      bits.load(in);
    } catch (IOException ex) {
      return false;
    }
    return Boolean.parseBoolean(bits.getProperty(bitName + "." + dkcId));
  }
}
