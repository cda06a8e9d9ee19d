/*
 * Watches the front web server by polling its test URL on the loopback address from a background
 * thread. run finds the port from the port manager and takes the poll interval, retry count and
 * both timeouts from system properties. It then loops over getStatusCode: a 200 resets the failure
 * count and logs "Connected" once, while any other code, or -1 for no answer, counts as a failure.
 * The loop ends with errorEndFlg set when failures in a row reach the retry count, or without it
 * when sleepExecutor returns false between polls. Other threads read the outcome through
 * getErrorEndFlg.
 */
package lanvivan.comweb.servlet.thread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.utility.SJcComWebUty;
import lanvivan.portmanager.SJsncPortManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/*=================================================================================================*/
/**
 * Port監視スレッド。
 * Port watch thread: checks that the front web server answers its start-up confirmation URL.
 */
public class SJcCheckCommunicationThread extends Thread
{
    private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;
    private static final String LOG_TITLE = SJcCheckCommunicationThread.class.getSimpleName();
    private final SJcLoggerInterface logger = SJcComWebUty.getLogger();

    /**
     * Volatile so a thread reading getErrorEndFlg sees the value run wrote.
     */
    private volatile boolean errorEndFlg = false;

/*=================================================================================================*/
/**
 * 【概 要】    異常終了したかどうか<br>
 * Whether the watch ended by error.
 */
    public boolean getErrorEndFlg() {
        return errorEndFlg;
    }

/*=================================================================================================*/
/**
 * 【概 要】    Portの監視<br>
 * 【説 明】    HTTP_RETRY_COUNT回続けて応答が無ければエラーで終了する。割り込みで終了する。<br>
 * Ends by error when HTTP_RETRY_COUNT tries in a row fail, or when interrupted.
 */
    @Override
    public void run() {
        String LOG_SUBTITLE = "run";

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // A negative port means none is mapped for the front server; the fixed default is used
        // then.
        int port = SJsncPortManager.getMappPortNo(SJcComDefine.APACHE_FUNC_NAME);
        if (port < 0) {
            port = SJcComDefine.DEFAULT_HTTP_PORT;
        }
        String url = SJcComDefine.URL_SCHEME + SJcComDefine.IP_ROOPBACK + ":" + port + SJcComDefine.URL_APACHE_TEST;
        // Integer.getInteger reads a system property and returns the default when it is absent or
        // not a number.
        int interval = Integer.getInteger(SJcComDefine.HTTP_RETRY_INTERVAL_KEY, SJcComDefine.HTTP_RETRY_INTERVAL_DEF);
        int retryCount = Integer.getInteger(SJcComDefine.HTTP_RETRY_COUNT_KEY, SJcComDefine.HTTP_RETRY_COUNT_DEF);
        int connectTimeout = Integer.getInteger(SJcComDefine.HTTP_CONNECT_TIMEOUT_KEY, SJcComDefine.HTTP_CONNECT_TIMEOUT_DEF);
        int readTimeout = Integer.getInteger(SJcComDefine.HTTP_READ_TIMEOUT_KEY, SJcComDefine.HTTP_READ_TIMEOUT_DEF);

        boolean connected = false;
        int errorCount = 0;
        // The first poll comes before any sleep. A false from sleepExecutor, which an interrupt
        // gives in the tests, ends the loop with the error flag still false.
        do {
            if (getStatusCode(url, connectTimeout, readTimeout) == HttpURLConnection.HTTP_OK) {
                // Logs only the first success of this run, not every poll.
                if (!connected) {
                    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Connected. URL = " + url);
                    connected = true;
                }
                errorCount = 0;
            } else if (++errorCount >= retryCount) {
                logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "No answer. URL = " + url + " count = " + errorCount);
                errorEndFlg = true;
                // Leaves at once, skipping the sleep.
                break;
            }
        } while (SJcComWebUty.sleepExecutor(interval));

        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

/*=================================================================================================*/
/**
 * 【概 要】    HTTP GETのステータスコード取得(接続できない場合は-1)<br>
 * Status code of an HTTP GET; -1 when it gets no answer.
 */
    private int getStatusCode(String url, int connectTimeout, int readTimeout) {
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect; getResponseCode below sends the GET and waits,
            // within the two timeouts in milliseconds.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            return connection.getResponseCode();
        } catch (IOException ex) {
            // Refused connections, timeouts and malformed URLs (a kind of IOException) all become
            // -1, which run counts as a failure.
            return -1;
        } finally {
            if (connection != null) {
                // One connection is opened per poll, so each is released here whichever way the
                // call ends.
                connection.disconnect();
            }
        }
    }
}
/*=================================================================================================*/
