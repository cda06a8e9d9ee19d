/*
 * Sets up and tears down the web application's back-end services within the servlet lifecycle.
 * init first derives path system properties from the Jetty home and creates the logger, then logs
 * those paths and initializes the property and log managers. It then may run TLS batch scripts,
 * depending on a model number read from a file, and starts the DKC manager and the port-check
 * thread. Last, it deletes matching files from the temp directory. destroy stops these in reverse:
 * it interrupts and joins the thread, finishes the DKC manager, then the log and property
 * managers. The instance logger set in initEnv is shared by every instance method, while the
 * static helpers fetch their own logger.
 */
package lanvivan.comweb.servlet.proxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServlet;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.dkcman.SJcDKCManager;
import lanvivan.comweb.com.utility.SJcComWebUty;
import lanvivan.comweb.com.utility.SJcExecCmdUty;
import lanvivan.comweb.servlet.thread.SJcCheckCommunicationThread;
import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.com.utility.Logger.SJcLogTaskManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcTRLogUty;

/*=================================================================================================*/
public class SJsvlInitialize extends HttpServlet
{
    private static final long serialVersionUID = 1L;
    private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;   // for Logger
    private static final String LOG_TITLE = SJsvlInitialize.class.getSimpleName();
    /**
     * Assigned in initEnv and used by every other instance method, so initEnv must run before any
     * of them, destroy included.
     */
    private SJcLoggerInterface logger = null;

    /**
     * Matched against whole file names, so "start1.properties" matches but "mystart.properties"
     * and "start1.properties.bak" do not.
     */
    private static final String REGEX = "start.*\\.properties";

    /**
     * Milliseconds each join call in finishCheckPort waits before the thread is interrupted again.
     */
    private static final long JOIN_TIME = 1000;

    /**
     * Copied from the port-check thread in finishCheckPort; when it is true the "Stopping" trace
     * line is not written.
     */
    private boolean errorEndFlg = false;
    
/*=================================================================================================*/
    public SJsvlInitialize() {
    }

/*=================================================================================================*/
/**
 * 【概 要】    サーブレットの初期化<br>
 */
    @Override
    public void init() {
        // initEnv comes first because it sets the path properties and creates the logger that
        // every later step writes to.
        initEnv();
        initEnvInformation();

        SJcTRLogUty.info("Web Application Server", "TRMAAS000001", "Initializing");

        initManager();			//SystemManagerの初期化
        editTLS();
        initDkcService();
        checkPort();
        deleteJettyProperties();
    }

/*=================================================================================================*/
/**
 * 【概 要】    サーブレットの終了<br>
 */
    @Override
    public void destroy() {
        String LOG_SUBTITLE = "destroy";

        // Relies on logger having been assigned by init.
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        //Jetty終了処理
        finishCheckPort();
        // Shutdown order is the reverse of start-up: the port thread is stopped before the DKC
        // manager, which is finished before the log and property managers.
        finishDkcService();
        finishManager();

        SJcTRLogUty.info("Web Application Server", "TRMAAS000007", "Stopped");

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/*=================================================================================================*/
/**
 * 【概 要】    環境変数の設定
 * 【説 明】    環境変数を設定する
 *     <br>
 */
    private void initEnv() {
        // JettyのHome(環境)
        String jettyHome = System.getProperty(SJcComDefine.JETTY_HOME_KEY);
        // The trailing separator is ensured first so the ".." segments append as path components;
        // e.g. a home of /opt/m/web/jetty becomes /opt/m/web/jetty/../../ plus SUPERVISOR_PATH,
        // which canonicalizes to /opt/m/ plus SUPERVISOR_PATH.
        jettyHome = SJcComWebUty.concatFileSeparator(jettyHome);
        String cmnBasePath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.SUPERVISOR_PATH;
        cmnBasePath = SJcComWebUty.getCanonicalPath(cmnBasePath);
        cmnBasePath = SJcComWebUty.concatFileSeparator(cmnBasePath);
        // Stored canonical and ending in a separator, so file names can be appended directly.
        System.setProperty(SJcComDefine.CMN_BASE_PATH_KEY, cmnBasePath);

        // Built the same way as the base path: two levels above the Jetty home, plus COMWEB_PATH.
        String comWebHome = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.COMWEB_PATH;
        comWebHome = SJcComWebUty.getCanonicalPath(comWebHome);
        comWebHome = SJcComWebUty.concatFileSeparator(comWebHome);
        System.setProperty(SJcComDefine.CMN_DATA_PATH_KEY, comWebHome);

        String dataPath = System.getProperty("SN_DataPath");
        // A value already given to the JVM is kept; only a missing one is filled with the common
        // data path.
        if (dataPath == null) {
            dataPath = SJcEnvUty.getCmnDataPath();
            System.setProperty("SN_DataPath", dataPath);
        }

        // 共通NeoSupport環境ファイルの設定
        String envPath = System.getProperty("SN_EnvFile");
        // As with SN_DataPath, an existing setting wins; otherwise the env file is taken relative
        // to the common data path.
        if (envPath == null) {
            envPath = SJcEnvUty.getCmnDataPath() + SJcComDefine.ENV_FILE_PATH;
            System.setProperty("SN_EnvFile", envPath);
        }

        // Logフォルダの設定
        System.setProperty("SN_LogPath", SJcComDefine.COMWEB_LOG_DIR);

        // Loggerの生成
        logger = SJcComWebUty.getLogger("SN_System.log");
    }

/*=================================================================================================*/
/**
 * 【概 要】   環境情報出力
 */
    private void initEnvInformation() {
        String LOG_SUBTITLE = "initEnvInformation";

        // Records the resolved locations at start-up, after initEnv has set them.
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "Cmn_BasePath = " + SJcEnvUty.getCmnBasePath());
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "Cmn_DataPath = " + SJcEnvUty.getCmnDataPath());
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "SN_DataPath = " + System.getProperty("SN_DataPath"));
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "SN_EnvFile = " + System.getProperty("SN_EnvFile"));
    }

/*=================================================================================================*/
/**
 * 【概 要】    SystemManagerの初期化
 * 【説 明】    SystemManagerの初期化を行う
 *     <br>
 */
    private void initManager() {
    	String LOG_SUBTITLE = "initManager";
    	
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // Environment初期化
        SJbaseSystemPropertiesManager clsEnv = 
        		(SJbaseSystemPropertiesManager) SJcSingletonManagerUty.getInstance(SJbaseSystemPropertiesManager.class);
        // getInstance may yield null; each manager is then skipped without error, here and in
        // every start and stop method below.
        if (clsEnv != null) {
            // The property manager is initialized before the log manager.
            clsEnv.initialize(0);
        }

        // Log初期化
        SJcLogTaskManager clsLog = (SJcLogTaskManager) SJcSingletonManagerUty.getInstance(SJcLogTaskManager.class);
        if (clsLog != null) {
            clsLog.initialize(0);
        }

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/*=================================================================================================*/
/**
 * 【概 要】    SystemManagerの終了
 * 【説 明】    SystemManagerの終了を行う
 *     <br>
 */
    private void finishManager() 
    {
    	String LOG_SUBTITLE = "finishManager";
    	
    	logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // Log終了
    	SJcLogTaskManager clsLog = (SJcLogTaskManager) SJcSingletonManagerUty.getInstance(SJcLogTaskManager.class);
        // Finished in the reverse of initManager's order: log manager first, then the property
        // manager.
        if (clsLog != null)  {
            clsLog.finish();
        }

        // Environment終了
    	SJbaseSystemPropertiesManager clsEnv = 
    			(SJbaseSystemPropertiesManager) SJcSingletonManagerUty.getInstance(SJbaseSystemPropertiesManager.class);
        if (clsEnv != null) 
        {
            clsEnv.finish();
        }

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/*=================================================================================================*/
/**
 * 【概 要】    DkcManagerの初期化
 * 【説 明】    DkcManagerの初期化を行う
 *     <br>
 */
    private void initDkcService() {
        String LOG_SUBTITLE = "initDkcService";
        
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
        
        // DkcManagerを起動する。
        SJcDKCManager clsDkc = (SJcDKCManager) SJcSingletonManagerUty.getInstance(SJcDKCManager.class);
        
        // The DKC manager is started before the port-check thread.
        if (clsDkc != null) {
            clsDkc.initialize();
        }

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }
    
/*=================================================================================================*/
/**
 * 【概 要】    DkcManagerの終了<br>
 */
    private void finishDkcService() {
        String LOG_SUBTITLE = "finishDkcService";
        
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
        
        SJcDKCManager clsDkc = (SJcDKCManager) SJcSingletonManagerUty.getInstance(SJcDKCManager.class);
        
        if (clsDkc != null) {
            clsDkc.finish();
        }
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/*=================================================================================================*/
/**
 * 【概 要】    Jetty起動プロパティファイルの削除<br>
 */
    private void deleteJettyProperties() {
        String LOG_SUBTITLE = "deleteJettyProperties";
        
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
        
        // Only the JVM temp directory is searched; without that property nothing is deleted.
        String tmpDir = System.getProperty("java.io.tmpdir");
        if (tmpDir != null) {
            File file = new File(tmpDir);
            // listFiles returns null when the path is not a readable directory, hence the null
            // check before looping.
            File[] jFiles = file.listFiles(getFileRegexFilter(REGEX));
            if (jFiles != null) {
                for (File jFile : jFiles) {
                    // A failed delete is only logged with "false"; the loop goes on with the next
                    // file.
                    boolean result = jFile.delete();
                    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "File = " + jFile.getName() + " [" + result + "]");
                }
            }
        }
        
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }
    
/*=================================================================================================*/
/**
 * 【概 要】    FileRegexFilter対応の取得<br>
 */
    private FilenameFilter getFileRegexFilter(final String regex) {
        return new FilenameFilter() {
            public boolean accept(File dir, String name)
            {
                // String.matches needs the whole name to match the pattern, not just a part of it.
                return name.matches(regex);
            }
        };
    }

/**
 * 【概 要】    Portの監視
 * 【説 明】    Port監視スレッドを起動する
 *     <br>
 */
    private void checkPort()
    {
    	// checkPortの開始ログ
        String LOG_SUBTITLE = "checkPort";

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // Started once here; finishCheckPort fetches the same singleton to stop it.
        SJcCheckCommunicationThread thread = (SJcCheckCommunicationThread) SJcSingletonManagerUty.getInstance(SJcCheckCommunicationThread.class);
        if (thread != null) 
        {
        	thread.start();
		}

        // checkPortの終了ログ
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/**
 * 【概 要】    Portの監視停止
 * 【説 明】    Portの監視停止
 *     <br>
 */
    private void finishCheckPort()
    {
    	// finishCheckPortの開始ログ
        String LOG_SUBTITLE = "finishCheckPort";
        
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        SJcCheckCommunicationThread thread = (SJcCheckCommunicationThread) SJcSingletonManagerUty.getInstance(SJcCheckCommunicationThread.class);

        if (thread != null)
        {
        	// The thread's own error flag decides whether the "Stopping" trace line is written.
        	errorEndFlg = thread.getErrorEndFlg();
        	if (!errorEndFlg)
        	{
        		SJcTRLogUty.info("Web Application Server", "TRMAAS000006", "Stopping");
        	}
            // Threadがaliveでなくなりjoinが返るまで、interrupt→joinを繰り返す。
            while (true) 
            {
                logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "interrupt. threadName=" + thread.getName());
                // Each pass interrupts and then waits up to JOIN_TIME (1000 ms); a thread that
                // keeps running is interrupted again every second, so destroy blocks until it
                // ends.
                thread.interrupt();
                try 
                {
                    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "join start.");
                    thread.join(JOIN_TIME);
                    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "join end.");
                    
                    // aliveの状態に関わらず、intterruptされ次第threadは終了のはずだが、aliveをチェックする。
                    boolean threadAlived = thread.isAlive();
                    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "thread alive = " + threadAlived);
                    if (!threadAlived) 
                    {
                        break;
                    }
                } 
                catch (InterruptedException ex) 
                {
                	// If the thread running destroy is itself interrupted while waiting, waiting
                	// stops and shutdown goes on, even if the port thread is still alive.
                	logger.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "InterruptedException.");
                    break;
                }
            }
        }
        
        thread = null;

        // finishCheckPortの終了ログ
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }
    
/*=================================================================================================*/
/**
 * 【概 要】   TLS設定確認<br>
 * 【詳 細】   モデルTLS設定確認<br>
 */
    private void editTLS() 
    {

    	// Both lists are replaced only when the TLS-off case applies; otherwise no command runs.
    	ArrayList<String> execBatcmd = new ArrayList<String>();
    	ArrayList<String> execApacheBatcmd = new ArrayList<String>();
    	
        String jettyHome = System.getProperty(SJcComDefine.JETTY_HOME_KEY);
        jettyHome = SJcComWebUty.concatFileSeparator(jettyHome);
        // The root two levels above the Jetty home is used for the checks and passed as the
        // argument to the restart script.
        String mappRootPath = jettyHome + ".." + File.separator + "..";
        mappRootPath = SJcComWebUty.getCanonicalPath(mappRootPath);
        
        // isTLSOffCheck decides from the model number and two files whether the scripts run.
        if ( isTLSOffCheck(jettyHome,mappRootPath) )
    	{
    		String batPath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.SUPERVISOR_PATH + "mappiniset" + File.separator +"tlsoff.bat";
    		
            batPath = SJcComWebUty.getCanonicalPath(batPath);
            String apacheBatPath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.SUPERVISOR_PATH + "mappiniset" + File.separator + "mpcmn" + File.separator + "restartApache.bat";
    		
            apacheBatPath = SJcComWebUty.getCanonicalPath(apacheBatPath);
            // "echo|" pipes echo's output into the batch file's standard input; tlsoff.bat gets
            // "-p" and restartApache.bat gets the root path.
            execBatcmd = SJcExecCmdUty.createStrcmd("cmd", "/c", "echo|" + batPath, "-p");
        	execApacheBatcmd  = SJcExecCmdUty.createStrcmd("cmd", "/c", "echo|" + apacheBatPath,mappRootPath);
        	// The TLS-off script is run before the restart script.
        	SJcExecCmdUty.getExecCmdResult(execBatcmd);
        	SJcExecCmdUty.getExecCmdResult(execApacheBatcmd);
    	}
    }
    
/*=================================================================================================*/
/**
 * 【概 要】   本体側モデル・TLS設定確認
 */
    private static Boolean isTLSOffCheck(String jettyHome,String mappRootPath) 
    {
        String LOG_SUBTITLE = "isTLSOffCheck";

        // All three paths are resolved relative to the same root two levels above the Jetty home.
        String supervisorInfPath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.SUPERVISOR_INF_PATH;
        String mpcIniPath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.MPC_INI_PATH;
        String flgFilePath = jettyHome + ".." + File.separator + ".." + File.separator + SJcComDefine.SYS_TLSOFF_PATH;
        supervisorInfPath = SJcComWebUty.getCanonicalPath(supervisorInfPath);
        mpcIniPath = SJcComWebUty.getCanonicalPath(mpcIniPath);
        flgFilePath = SJcComWebUty.getCanonicalPath(flgFilePath);
    	try
    	{
    		File mpcIni = new File(mpcIniPath);
    		File tlsFlagFile = new File(flgFilePath);
	        // Reads the first two characters of the first line of the supervisor info file.
	        String modelNum = getModelNum(supervisorInfPath);
	        
	        //88,83以外は対象外
	        if(modelNum.equals(SJcComDefine.HM850_MODEL_NUMBER))	//88
	        {
	        	return true;
	        }
	        else if(!modelNum.equals(SJcComDefine.HM800_MODEL_NUMBER))	//83以外
	        {
	        	return false;
	        }
	        
	        if(mpcIni.exists())
	        {
	        	return true;
	        }
	        if(tlsFlagFile.exists())
	        {
	        	return true;
	        }
		}
    	catch (Exception ex) 
    	{
    		// Any exception ends in false, for example a NullPointerException or an index error
    		// from getModelNum when the file's first line is missing or shorter than two
    		// characters.
    		SJcLoggerInterface logger = SJcComWebUty.getLogger();
    		logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IO Error.", ex);
		}
    	
    	// Reached for HM800 when neither file exists, and after a logged exception.
    	return false;
    }
	    
/*=================================================================================================*/
/**
 * 【概 要】   モデル番号取得
 */
    private static String getModelNum(String supervisorInfPath) 
    {
    	String LOG_SUBTITLE = "getModelNum";
    	
        //変数宣言
        BufferedReader bufferedReader = null;
        
        // Returned unchanged when opening or reading the file throws IOException.
        String modelNum = "";

        try 
        {
        	bufferedReader = new BufferedReader(new FileReader(supervisorInfPath));
            modelNum = bufferedReader.readLine();
            // Keeps only the first two characters; e.g. a first line "AB123" gives "AB". A null or
            // one-character line throws here, and this method does not catch that.
            modelNum = modelNum.substring(0,2);
        } 
        catch (IOException ex) 
        {
            SJcLoggerInterface logger = SJcComWebUty.getLogger();
            logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IO Error.", ex);

        } 
        finally 
        {
            if (bufferedReader != null) 
            {
                try 
                {
                	// Closing is done in finally, so the reader is released whether reading
                	// succeeded or failed.
                	bufferedReader.close();
                	bufferedReader = null;
                } 
                catch (IOException ex) 
                {
                	SJcLoggerInterface logger = SJcComWebUty.getLogger();
                    logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Close Error.", ex);
                }
            }
        }
        
        return modelNum;
    }
}
/*=================================================================================================*/
