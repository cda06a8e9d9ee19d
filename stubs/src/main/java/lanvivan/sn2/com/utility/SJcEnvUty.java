package lanvivan.sn2.com.utility;

import lanvivan.comweb.com.SJcComDefine;

/**
 * Stand-in for the product's environment utility: the common paths set as system properties.
 */
public class SJcEnvUty {

  public static String getCmnBasePath() {
    return System.getProperty(SJcComDefine.CMN_BASE_PATH_KEY);
  }

  public static String getCmnDataPath() {
    return System.getProperty(SJcComDefine.CMN_DATA_PATH_KEY);
  }
}
