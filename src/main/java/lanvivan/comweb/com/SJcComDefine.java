package lanvivan.comweb.com;

import java.io.File;

/**
 * 共通定数を定義するクラス
 * This class defines the common variable.
 */
public interface SJcComDefine {

  /**
   * SUPERVISOR_PATH
   */
  public static final String SUPERVISOR_PATH = "wk" + File.separator + "supervisor" + File.separator;

  /**
   * COMWEB_PATH
   */
  public static final String COMWEB_PATH = (SUPERVISOR_PATH + "comweb" + File.separator);
  
  /**
   * ENV_FILE_PATH
   */
  public static final String ENV_FILE_PATH = "cnf" + File.separator + "properties" + File.separator + "SN2_Startup.properties";

  /**
   * SYS_TLSOFF_PATH
   */
  public static final String SYS_TLSOFF_PATH = (SUPERVISOR_PATH + "MappIniSet" + File.separator + "tls" + File.separator + "sys_tlsoff");


  /**
   * SUPERVISOR_INF_PATH
   */
  public static final String SUPERVISOR_INF_PATH = (SUPERVISOR_PATH + "supervisor.inf");

  /**
   * HM800_MODEL_NUMBER
   */
  public static final String HM800_MODEL_NUMBER = "83";

  /**
   * HM850_MODEL_NUMBER
   */
  public static final String HM850_MODEL_NUMBER = "88";

  /**
   * Relative path built with File.separator, so it resolves against the working directory; on
   * Windows it is "wk\supervisor\mpc.ini", elsewhere "wk/supervisor/mpc.ini".
   */
  public static final String MPC_INI_PATH = (SUPERVISOR_PATH + "mpc.ini");

  /**
   * Key name for the common base path setting; the string must match the stored key exactly.
   */
  public static final String CMN_BASE_PATH_KEY = "Cmn_BasePath";

  /**
   * Key name for the common data path setting; the string must match the stored key exactly.
   */
  public static final String CMN_DATA_PATH_KEY = "Cmn_DataPath";

  /**
   * JETTY_HOME_KEY
   */
  public static final String JETTY_HOME_KEY = "jetty.home";

  /**
   * COMWEB_LOG
   */
  public static final String COMWEB_LOG_DIR = "web";

  /**
   * COMWEB_LOG
   */
  public static final String COMWEB_LOG_FILE = "ComWeb.log";

  /**
   * STDOUT_LOG_FILE
   */
  public static final String STDOUT_LOG_FILE = "StdOut.log";

  /**
   * LOG_FUNCTION
   */
  public static final String LOG_FUNCTION = "ComWeb";

  /**
   * jetty 
   */
  public static final String JETTY_PROPERTY = "DKC200" + File.separator + "san" + File.separator + "SN2" + File.separator + "SN2Files" + File.separator + "data" + File.separator + "webappctrl" + File.separator + "webappctrl.properties";

  /**
   * PROXY_PORT_KEY
   */
  public static final String PROXY_PORT_KEY = "SJ_PROXY_PORT_NO";

  /**
   * RMI_SCHEME
   */
  public static final String RMI_SCHEME = "rmi://";

  /**
   * URLスキーム。
   * Url scheme.
   */
  public static final String URL_SCHEME = "http://";

  /**
   * URLスキーム。
   * Url scheme.
   */
  public static final String URL_HTTP_SCHEME = "http";
  /**
   * URLスキーム。
   * Url scheme.
   */
  public static final String URL_HTTPS_SCHEME = "https";

  /**
   * URLホスト。
   * Url host.
   */
  public static final String URL_HOST = "localhost";

  /**
   * URLパス /dev。
   * URL path /dev/.
   */
  public static final String URL_DEV = "/dev";

  /**
   * URLパス /storage。
   * URL path /storage/.
   */
  public static final String URL_STORAGE = "/storage";

  /**
   * URLパス /lanvivan。
   * URL path /lanvivan/.
   */
  public static final String URL_LANVIVAN = "/lanvivan";

  /**
   * URLパス /htdocs。
   * URL path /htdocs/.
   */
  public static final String URL_HTDOCS = "/htdocs";

  /**
   * URLパス /htdocs/san/help。
   * URL path /htdocs/san/help/.
   */
  public static final String URL_HELP = "/htdocs/san/help";

  /**
   * URLパス /cgi-bin。
   * URL path /cgi-bin.
   */
  public static final String URL_CGI = "/cgi-bin";

  /**
   * URLパス /raidinf。
   * Url path /raidinf
   */
  public static final String URL_RAIDINF = "/raidinf";

  /**
   * Apache起動確認URLパス。
   * Apache startup confirmation URL.
   */
  public static final String URL_APACHE_TEST = "/test.html";

  /**
   * URLパス /devlist/ 。
   * URL path /devlist/.
   */
  public static final String URL_SDL_WEB = "/devlist/";

  /**
   * IPアドレス(0.0.0.0)
   * Ip address (0.0.0.0)
   */
  public static final String IP_ALL = "0.0.0.0";

  /**
   * IPアドレス(127.0.0.1)
   * Ip address (127.0.0.1)
   */
  public static final String IP_ROOPBACK = "127.0.0.1";

  /**
   * RMI接続リトライ間隔を指定するキー
   * Key setting the progression of RMI connection retry.
   */
  public static final String RMI_RETRY_INTERVAL_KEY = "RMI_RETRY_INTERVAL";

  /**
   * RMI接続リトライ間隔のデフォルト値。
   * Default value of the progression of RMI connection retry.
   */
  public static final int RMI_RETRY_INTERVAL_DEF = 3 * 1000;

  /**
   * RMI接続リトライ回数を指定するキー
   * Key setting the number of RMI connection retry.
   */
  public static final String RMI_CONNECT_RETRY_COUNT_KEY = "RMI_CONNECT_RETRY_COUNT";

  /**
   * RMI接続リトライ回数のデフォルト値。
   * Default value of the number of RMI connection retry.
   */
  public static final int RMI_CONNECT_RETRY_COUNT_DEF = 3;

  /**
   * Get情報リトライ回数を指定するキー
   * key setting the number of RMI Get retry.
   */
  public static final String RMI_GET_RETRY_COUNT_KEY = "RMI_GET_RETRY_COUNT";

  /**
   * Get情報リトライ回数のデフォルト値。
   * Default value of the number of Get data retry.
   */
  public static final int RMI_GET_RETRY_COUNT_DEF = 1;

  /**
   * ストレージシリアル番号キー
   * Key of storage serial number.
   */
  public static final String KEY_SERIAL_NUMBER = "sn";

  /**
   * httpリクエストの際の文字コード
   * The character code of http requests.
   */
  public static final String HTTP_CHAR_CODE = "UTF-8";

  /**
   * リクエスト属性(COMWEB_DKCID)
   * Request attribute(Comweb_dkcid)
   */
  public static final String HTTP_ATTR_KEY_DKCID = "COMWEB_DKCID";

  /**
   * リクエスト属性(COMWEB_PORT)
   * Request attribute(Comweb_port)
   */
  public static final String HTTP_ATTR_KEY_PORT = "COMWEB_PORT";

  /**
   * リクエスト属性(COMWEB_ATTACH)
   * Request attribute(Comweb_Attach)
   */
  public static final String HTTP_ATTR_KEY_ATTACH = "COMWEB_ATTACH";

  /**
   * リクエスト属性(COMWEB_COOKIE)
   * Request attribute(Comweb_cookie)
   */
  public static final String HTTP_ATTR_KEY_COOKIE = "COMWEB_COOKIE";

  /**
   * プロキシヘッダーキー
   * Proxy header key
   */
  public static final String X_FORWARDED_FOR = "X-Forwarded-For";

  /**
   * プロキシ時のファイルWRITE待ち時間(-1は待機なし)
   * File write wait time with proxy (-1 means no wait)
   */
  public static final int PROXY_WAIT = -1;



  /**
   * 情報取得コマンド(サーバ状態取得)
   * Information acquisition command (server status acquisition)
   */
  public static final String SN_STATUS_URL = "/serverSts.do?Type=xml";

  /**
   * 起動終了が成功したことを示す
   * A status of startup and end success
   */
  public static final String SN_STATUS_ALLGREEN = "STATUS_ALLGREEN";

  /**
   * 起動中(準備中)の状態を示すフェーズ
   * A phase of 'previous state of startup'
   */
  public static final String SN_PHASE_PRESTART = "PRESTART";

  /**
   * 起動中(起動中)の状態を示すフェーズ
   * A phase of 'state of wakeful'
   */
  public static final String SN_PHASE_START = "START";


  /**
   * 起動済の状態を示すフェーズ
   * A phase of 'state of normal'
   */
  public static final String SN_PHASE_ALREADY = "ALREADY";

  /**
   * 停止中の状態を示すフェーズ
   * A phase of 'previous state of shutdown'
   */
  public static final String SN_PHASE_STOPEND = "STOPEND";

  /**
   * 停止完了の状態を示すフェーズ
   * A phase of 'state of completion of shutdown'
   */
  public static final String SN_PHASE_STOP = "STOP";


  /**
   * デフォルトのサービスステータス名
   * Default service status name.
   */
  public static final String SN_STATUS_DEFAULT = "-";

  /**
   * 異常詳細時のサービスステータス名(Ready(Error))
   * Service status name in detail of error.(Ready(Error))
   */
  public static final String SN_STATUS_ERROR = "Ready (Error)";

  /**
   * 起動状態詳細時のサービスステータス名(Intializing)
   * Service status name in detail of start state.(Intializing)
   */
  public static final String SN_STATUS_INITIALIZING = "Initializing";


  /**
   * 起動状態詳細時のサービスステータス名(Starting)
   * Service status name in detail of start state.(Starting)
   */
  public static final String SN_STATUS_STARTING = "Starting";


  /**
   * ストレージが利用可能状態である場合のステータス文言
   * Status meaning when the storage is available
   */
  public static final String SN_STATUS_ALREADY = "Ready (Normal)";

  /**
   * 遅延リロード時間を指定
   * specify delayed reload time.
   */
  public static final String SN_RELOAD_TIME_KEY = "SN_RELOAD_TIME";

  /**
   * 遅延リロードのデフォルト値(3)
   * Default value for delayed reload time (3)
   */
  public static final int SN_RELOAD_TIME_DEF = 3;

  /**
   * WebAP未起動時の待機メッセージ設定KEY
   * WebAP wait message  setting KEY
   */
  public static final String SN_WAIT_START_MESSAGE_KEY = "SN_WAIT_START_MESSAGE";

  /**
   * WebAP未起動時の待機メッセージ設定のDEFAULT値(Please wait... Storage Navigator is starting up.)
   * Default value of the wait message setting of the time when the WebAP isn't started. (Please wait... Storage Navigator is starting up.)
   */
  public static final String SN_WAIT_START_MESSAGE_DEF = "Please wait... Storage Navigator is starting up.";

  /**
   * WebAP起動時ロードメッセージ設定KEY
   * WebAP load message setting KEY
   */
  public static final String SN_WAIT_LOADING_MESSAGE_KEY = "SN_WAIT_LOADING_MESSAGE";

  /**
   * WebAP起動時のロードメッセージ設定のDEFAULT値(Please wait... Storage Navigator is loading.)
   * Default value of  the load message setting of the time of WebAP startup. (Please wait... Storage Navigator is loading.)
   */
  public static final String SN_WAIT_LOADING_MESSAGE_DEF = "Please wait... Storage Navigator is loading.";

  /**
   * 起動待機時のトラブルシューティングメッセージ設定KEY
   * Trouble shooting message setting KEY while waiting for startup
   */
  public static final String SN_WAIT_TROUBLE_SHOOTING = "SN_WAIT_TROUBLE_SHOOTING";

  /**
   * 起動待機時のトラブルシューティングメッセージ設定のDEFAULT値
   * Default value of the trouble shooting message setting while waiting for startup.
   */
  public static final String SN_WAIT_TROUBLE_SHOOTING_DEF =
    "Storage Navigator start-up may take up to 30 minutes.<br>"
    + "If services do not become Ready (Normal) after 30 minutes, "
    + "there may be a problem in the network connection between the SVP and the storage system. "
    + "Please verify that:<br><br>"
    + "- The environment allows accesses from the SVP to the IP address of the storage system specified at storage system registration.<br>"
    + "- The user name or password of the storage system specified at storage system registration is correct, and <br>"
    + "- GUM of the storage system specified at system registration is not rebooting.<br>";

  /**
   * ApacheポートKEY名称
   * Apache port KEY name
   */
  public static final String MAPP_WEB_SERVER_HTTPS_KEY = "MAPPWebServerHttps";

  /**
   * ApacheポートDefault値(443)
   * Apache port Default value(443)
   */
  public static final int MAPP_WEB_SERVER_HTTPS_DEFAULT = 443;

  /**
   * Apacheポートを取得するのに利用する機能名
   * Apache port function name for used
   */
  public static final String APACHE_FUNC_NAME = "MAPPWebServer";
  /**
   * Same string as MAPP_WEB_SERVER_HTTPS_KEY, so changing one without the other makes the two
   * lookups diverge.
   */
  public static final String APACHE_FUNC_HTTPS = "MAPPWebServerHttps";
  /**
   * Function name for the RMI class loader port, the plain counterpart of APACHE_FUNC_RMI_HTTPS.
   */
  public static final String APACHE_FUNC_RMI = "RMIClassLoader";
  /**
   * HTTPS counterpart of APACHE_FUNC_RMI, named by appending "Https" in the same way as
   * APACHE_FUNC_HTTPS.
   */
  public static final String APACHE_FUNC_RMI_HTTPS = "RMIClassLoaderHttps";
  /**
   * jettyポートを取得するのに利用する機能名
   * Jetty port function name for used
   */
  public static final String JETTY_FUNC_NAME = "CommonJettyStart";
  /**
   * Stop-side counterpart of JETTY_FUNC_NAME ("CommonJettyStart").
   */
  public static final String JETTY_FUNC_STOP = "CommonJettyStop";
  /**
   * デフォルトHTTPポート(80)
   * default HTTP port (80)
   */
  public static final int DEFAULT_HTTP_PORT = 80;

  /**
   * デフォルトRMIクラスローダーポート(51099)
   * default RMI class loader port (51099)
   */
  public static final int DEFAULT_RMI_CLASS_LOADER_PORT = 51099;

  /**
   * デフォルトRMIクラスローダーHTTPSポート(5443)
   * default RMI class loader HTTPS port (5443)
   */
  public static final int DEFAULT_RMI_CLASS_LOADER_HTTPS_PORT = 5443;

  /**
   * デフォルトjettyポート(8080)
   * default jetty port (8080)
   */
  public static final int DEFAULT_COMMON_JETTY_PORT = 8080;

  /**
   * デフォルトjetty stop port(8210)
   *default jetty stop port (8210)
   */
  public static final int DEFAULT_COMMON_STOP_PORT = 8210;

  /**
   * JETTY機能固定ポート KEY NAME(DeviceJettyStart)
   * Fixed port KEY NAME(DeviceJettyStart) of jetty
   */
  public static final String SJ_PORT_FUNC_KIND_NAME_PROXY = "DeviceJettyStart";

  /**
   * 内部ポート固定機能ビット名
   */
  public static final String FUNCBIT_INTERNAL_PORTEDIT = "com.hitachi.lanvivan.funcbit.mappiniset.internalportedit";
  /**
   * 動的ポート編集機能ビット名
   */
  public static final String FUNCBIT_DYNAMIC_PORTEDIT = "com.hitachi.lanvivan.funcbit.mappiniset.dynamicport";

  /**
   * HTTPリトライ間隔KEY NAME(HTTP_RETRY_INTERVAL)
   * HTTP KEY NAME(HTTP_RETRY_INTERVAL)
   */
  public static final String HTTP_RETRY_INTERVAL_KEY = "HTTP_RETRY_INTERVAL";

  /**
   * HTTPリトライ間隔DEFAULT(1000)
   * HTTP retry interval date default value(1000)
   */
  public static final int HTTP_RETRY_INTERVAL_DEF = 1 * 1000;

  /**
   * HTTPリトライ回数KEY NAME(HTTP_RETRY_COUNT)
   * HTTP retry count key name(HTTP_RETRY_COUNT)
   */
  public static final String HTTP_RETRY_COUNT_KEY = "HTTP_RETRY_COUNT";

  /**
   * HTTPリトライ回数DEFAULT(60)
   * HTTP retry count default value(60)
   */
  public static final int HTTP_RETRY_COUNT_DEF = 60;

  /**
   * HTTP接続時の待ち時間KEY
   * HTTP_CONNECT_TIMEOUT
   */
  public static final String HTTP_CONNECT_TIMEOUT_KEY = "HTTP_CONNECT_TIMEOUT";

  /**
   * HTTP接続時の待ち時間のデフォルト値
   * Default value of HTTP_CONNECT_TIMEOUT
   */
  public static final int HTTP_CONNECT_TIMEOUT_DEF = 1 * 1000;

  /**
   * HTTP読み取り時の待ち時間KEY
   * HTTP_READ_TIMEOUT.
   */
  public static final String HTTP_READ_TIMEOUT_KEY = "HTTP_READ_TIMEOUT";

  /**
   * HTTP読み取り時の待ち時間のデフォルト値。
   * Default value of HTTP_READ_TIMEOUT.
   */
  public static final int HTTP_READ_TIMEOUT_DEF = 1 * 1000;

  // sn2cmd 実行時のリトライインターバル時間
  /**
   * sn2cmd 実行時のリトライインターバル時間KEY(COMMAND_RETRY_INTERVAL)
   * sn2cmd.   Retry interval time key(COMMAND_RETRY_INTERVAL) when it executes. 
   */
  public static final String COMMAND_RETRY_INTERVAL_KEY = "COMMAND_RETRY_INTERVAL";
  /**
   * To run sn2cmd.  Retry interval time default at the time of carrying out(1000)
   */
  public static final int COMMAND_RETRY_INTERVAL_DEF = 1 * 1000;

  // sn2cmd 実行時のリトライ実行数
  /**
   * sn2cmd 実行時のリトライ実行数KEY(COMMAND_RETRY_COUNT).
   * sn2cmd    Retry execution number of pieces KEY(COMMAND_RETRY_COUNT) at the time of execution
   */
  public static final String COMMAND_RETRY_COUNT_KEY = "COMMAND_RETRY_COUNT";

  /**
   * sn2cmd execute and retry execution. The number of pieces default (immediately) 60
   */
  public static final int COMMAND_RETRY_COUNT_DEF = 60;

  //sn2cmd で出力したデータを横流しするときの転送先を指定する
  /** 
   * sn2cmd で出力したデータを横流しするときの転送先を指定するKEY(COMMAND_EXPORT_DIR).
   * sn2cmd  A key(COMMAND_EXPORT_DIR) which specifies the transferred destination at the time of pouring data
   */
  public static final String COMMAND_EXPORT_DIR_KEY = "COMMAND_EXPORT_DIR";

  /**
   * sdlwebのモジュール名を定数化
   * Sdlweb module name in the form of a constant
   */
  public static final String SDL_WEB = "sdlweb";
}
