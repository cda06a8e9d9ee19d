/*
 * Helpers for the comweb layer: logger lookup, path normalising, a blocking sleep built on a
 * scheduled executor, and resolving a storage system's Jetty proxy port. getDkcJettyPort chooses
 * between three port sources by reading two function bits through FuncBitUtility from a directory
 * two levels above the common base path. The dynamic port manager is tried first, then the fixed
 * MAPP port table, then the per-storage webappctrl.properties file. Each source logs to ComWeb.log
 * and returns null when it fails. All methods are static and share no mutable state.
 */
package lanvivan.comweb.com.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.manage.tools.FuncBitUtility;
import lanvivan.portmanager.SJsncPortManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * Comwebユーティリティクラス。
 * comweb utility class.
 */
public class SJcComWebUty {

  private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;
  private static final String LOG_TITLE = SJcComWebUty.class.getSimpleName();

  /**
   * Returns the ComWeb.log logger, which every error and warning path in this class writes to.
   */
  public static SJcLoggerInterface getLogger() {
    return SJcLogUty.getLogger(SJcComDefine.COMWEB_LOG_FILE);
  }

  public static SJcLoggerInterface getLogger(final String logFileName) {
    return SJcLogUty.getLogger(logFileName);
  }

  /**
   * Canonicalpath変換
   * Canonicalpath conversion
   */
  public static String getCanonicalPath(String path) {
    // Any failure leaves the empty string as the result instead of throwing, including a null
    // path, whose NullPointerException is caught here.
    String cPath = "";
    try {
      File f = new File(path);
      cPath = f.getCanonicalPath();
    } catch (Exception ex) {

    }
    return cPath;
  }


  /**
   * ストレージ指定のJETTYポートを取得
   * specified storage JETTY to retrieve the port
   */
  public static String getDkcJettyPort(String dkcId) {
    String jettyPort = null;

    // The dynamic bit wins when both bits are set; with neither set, the port comes from the
    // properties file. Any branch may yield null.
    if (getFuncBitDynamicPortEdit(dkcId)) { //動的ポートの場合
      jettyPort = getDynamicJettyPortManager(dkcId);
    } else if (getFuncBitInternalPortEdit(dkcId)) { //固定ポートの場合
      jettyPort = getStaticJettyPortManager();
    } else {
      jettyPort = getJettyPortProperties(dkcId);
    }

    return jettyPort;

  }

  /**
   * pathの最後に"/"又は"\"のどれかを付加して
   * 付与された文字列を返す
   *
   * @param path
   *            文字列
   * @return 変換された文字列
   */
  public static String concatFileSeparator(String path) {
    // Example with "/" as separator: "a" becomes "a/", "a/" is returned unchanged, and null or ""
    // yields "/" alone.
    if (path == null || path.equals("")) {
      return File.separator;
    } else if (!path.endsWith(File.separator)) {
      return path + File.separator;
    }

    return path;
  }

  public static boolean sleepExecutor(long sleepTime) {

    final String LOG_SUBTITLE = "sleepExecutor";

    boolean result = true;
    // A negative time returns false at once without creating a thread; zero schedules the no-op to
    // run immediately.
    if (sleepTime < 0) {
      return false;
    }

    ScheduledExecutorService scheduler = Executors
      .newSingleThreadScheduledExecutor();

    scheduler.schedule(new Runnable() {
      @Override
      public void run() {
        // sleept目的なので処理無し
      }
    }, sleepTime, TimeUnit.MILLISECONDS);

    // Delayed tasks still run after shutdown by default, so the executor only terminates once the
    // delay has passed.
    scheduler.shutdown();

    // 引数(timeout)より大きい値にして、処理後にawaitTerminationメソッドを実行時の
    // 戻り値で、強制終了か成否を確認する。
    long awaitTime = sleepTime + 1000;
    try {
      // The wait allows one extra second. Example: a 3000 ms sleep waits up to 4000 ms; true means
      // the task ran and the thread ended, false means it did not finish in time.
      if (!scheduler.awaitTermination(awaitTime, TimeUnit.MILLISECONDS)) {
        // 全てのタスクの実行の完了の前にタイムアウトした場合、all task を shut down する。
        scheduler.shutdownNow();
        result = false;
      }
    } catch (InterruptedException e) {
      // An interrupt cancels the pending task, returns false and logs a warning rather than an
      // error.
      scheduler.shutdownNow();
      result = false;
      SJcLoggerInterface logger = getLogger();
      logger.warn(SJcComWebUty.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
          "InterruptedException.");
    }
    return result;
  }


  /**
   * 内部ポート固定の機能ビットを取得。
   */
  public static boolean getFuncBitInternalPortEdit(String dkcId) {
    //FuncBitUtilityで使用する引数を作成
    String instPath = SJcEnvUty.getCmnBasePath() + ".." + File.separator + ".." ;

    //取得した値を返す。
    return FuncBitUtility.getFuncBit(instPath
            ,SJcComDefine.FUNCBIT_INTERNAL_PORTEDIT
            ,dkcId);
  }

  /**
   * 動的ポート編集の機能ビットを取得。
   */
  public static boolean getFuncBitDynamicPortEdit(String dkcId) {
    //FuncBitUtilityで使用する引数を作成
    String instPath = SJcEnvUty.getCmnBasePath() + ".." + File.separator + ".." ;


    //取得した値を返す。
    return FuncBitUtility.getFuncBit(instPath
            ,SJcComDefine.FUNCBIT_DYNAMIC_PORTEDIT
            ,dkcId);
  }


  /**
   * ストレージ指定のJETTYポートを取得(プロパティファイルより)
   * According to storage assignments JETTY port (from property files)
   */
  public static String getJettyPortProperties(String dkcId) {

    final String LOG_SUBTITLE = "getJettyPortProperties";

    String jettyPort = null;

    Properties conf = new Properties();
    InputStream inputStream = null;

    try {
      // Path: the common data path, up two directories, then the dkcId directory, then
      // JETTY_PROPERTY. A missing file is an IOException and is logged; a missing SJ_PROXY_PORT_NO
      // key returns null without logging.
      String propertyPath = SJcEnvUty.getCmnDataPath() + ".." + File.separator + ".." + File.separator + dkcId + File.separator + SJcComDefine.JETTY_PROPERTY;
      inputStream = new FileInputStream(new File(propertyPath));
      conf.load(inputStream);
      jettyPort = conf.getProperty(SJcComDefine.PROXY_PORT_KEY);
      // Nulling the stream after closing keeps the finally block from closing it a second time.
      inputStream.close(); inputStream = null;
    } catch (IOException ex) {
      SJcLoggerInterface logger = getLogger();
      logger.error(SJcComWebUty.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IO Error.", ex);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ex) {
          SJcLoggerInterface logger = getLogger();
          logger.error(SJcComWebUty.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Close Error.", ex);
        }
      }
    }

    return jettyPort;
  }


  /**
   * ストレージ指定のJETTYポートを取得(MAPPポート固定管理から)
   * According to storage assignments JETTY port (MAPP port is fixed from the management)
   */
  public static String getStaticJettyPortManager() {

    final String LOG_SUBTITLE = "getStaticJettyPortManager";

    String jettyPort = null;

    //MAPPポート固定管理取得
    int wpno = SJsncPortManager.getMappPortNo(SJcComDefine.SJ_PORT_FUNC_KIND_NAME_PROXY);

    //ポート設定されているかチェック
    if (wpno < 0) {
      // A negative port number is treated as an error code from the port manager; it is logged and
      // null is returned.
      SJcLoggerInterface logger = getLogger();
      logger.error(SJcComWebUty.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "getStaticJettyPortManager error code[" + String.valueOf(wpno) + "]");
      return jettyPort;
    }
    jettyPort = Integer.toString(wpno);
    return jettyPort;
  }


  /**
   * ストレージ指定のJETTYポートを取得(動的ポート管理から)
   * According to storage assignments JETTY port (from dynamic port management)
   */
  public static String getDynamicJettyPortManager(String dkcId) {

    final String LOG_SUBTITLE = "getDynamicJettyPortManager";

    String jettyPort = null;

    // Unlike the fixed lookup, this lookup is keyed by dkcId as well as by the function kind name.
    int wpno = SJsncPortManager.getOnlyPortNo(SJcComDefine.SJ_PORT_FUNC_KIND_NAME_PROXY, dkcId);

    //ポート設定されているかチェック
    if (wpno < 0) {
      SJcLoggerInterface logger = getLogger();
      logger.error(SJcComWebUty.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "getDynamicJettyPortManager error code[" + String.valueOf(wpno) + "]");
      return jettyPort;
    }

    jettyPort = Integer.toString(wpno);
    return jettyPort;
  }
}
