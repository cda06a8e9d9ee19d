package lanvivan.comweb.com.dkcman;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.utility.SJcComWebUty;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * DKC管理クラス。
 * DKC manager class: serves the storages registered in &lt;Cmn_DataPath&gt;dkcinfo.properties,
 * one line a storage, &lt;dkcId&gt;=&lt;status number&gt;.
 */
public class SJcDKCManager {

  private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;
  private static final String LOG_TITLE = SJcDKCManager.class.getSimpleName();

  /**
   * DKC情報ファイル名
   * DKC information file name
   */
  public static final String DKCINFO_FILE = "dkcinfo.properties";

  private volatile boolean started = false;

  /**
   * DKC管理を開始する。
   * Starts serving the registered storages.
   */
  public void initialize() {
    started = true;
    SJcComWebUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, "initialize", "DKC info = " + SJcEnvUty.getCmnDataPath() + DKCINFO_FILE);
  }

  /**
   * DKC管理を終了する。
   * Stops serving the registered storages.
   */
  public void finish() {
    started = false;
  }

  /**
   * 登録されたDKC情報をファイルから取得する。ファイルが無い場合、又は開始前・終了後はnullを返す。
   * Reads the registered storages at each call; null when the file is missing, or when not started.
   */
  public ManagedDKCInfo[] getDkcInfo() {

    final String LOG_SUBTITLE = "getDkcInfo";

    File file = new File(SJcEnvUty.getCmnDataPath() + DKCINFO_FILE);
    if (!started || !file.isFile()) {
      return null;
    }
    Properties dkcs = new Properties();
    try (InputStream inputStream = new FileInputStream(file)) {
      dkcs.load(inputStream);
    } catch (IOException ex) {
      SJcLoggerInterface logger = SJcComWebUty.getLogger();
      logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IO Error.", ex);
      return null;
    }
    List<ManagedDKCInfo> dkcInfos = new ArrayList<ManagedDKCInfo>();
    for (String dkcId : dkcs.stringPropertyNames()) {
      dkcInfos.add(new ManagedDKCInfo(dkcId, Integer.parseInt(dkcs.getProperty(dkcId).trim())));
    }
    return dkcInfos.toArray(new ManagedDKCInfo[0]);
  }
}
