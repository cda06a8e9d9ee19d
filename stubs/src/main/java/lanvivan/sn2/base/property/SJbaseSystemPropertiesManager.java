package lanvivan.sn2.base.property;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the product's system properties manager: loads the file named by SN_EnvFile
 * into the system properties that are not set yet, and clears them again at finish.
 */
public class SJbaseSystemPropertiesManager {

  private final List<String> setKeys = new ArrayList<String>();

  public synchronized void initialize(int mode) {
    Properties env = new Properties();
    try (InputStream in = new FileInputStream(System.getProperty("SN_EnvFile"))) {
      env.load(in);
    } catch (IOException ex) {
      return;
    }
    for (String key : env.stringPropertyNames()) {
      if (System.getProperty(key) == null) {
        System.setProperty(key, env.getProperty(key));
        setKeys.add(key);
      }
    }
  }

  public synchronized void finish() {
    for (String key : setKeys) {
      System.clearProperty(key);
    }
    setKeys.clear();
  }
}
