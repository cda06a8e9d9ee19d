package lanvivan.portmanager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * Stand-in for the product's port manager: the ports in &lt;Cmn_BasePath&gt;MappIniSet/port.properties,
 * a fixed one under &lt;funcKind&gt;, a storage's under &lt;funcKind&gt;.&lt;dkcId&gt;.
 */
public class SJsncPortManager {

  /** The fixed port of funcKind; negative when there is none. */
  public static int getMappPortNo(String funcKind) {
    return getPortNo(funcKind);
  }

  /** The port of funcKind for one storage; negative when there is none. */
  public static int getOnlyPortNo(String funcKind, String dkcId) {
    return getPortNo(funcKind + "." + dkcId);
  }

  private static int getPortNo(String key) {
    Properties ports = new Properties();
    try (InputStream in = new FileInputStream(SJcEnvUty.getCmnBasePath() + "MappIniSet/port.properties")) {
      ports.load(in);
      return Integer.parseInt(ports.getProperty(key, "-1").trim());
    } catch (IOException | NumberFormatException ex) {
      return -1;
    }
  }
}
