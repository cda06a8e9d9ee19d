/*
 * Runs an external command given as a list of words and reports its exit code. createStrcmd builds
 * the mutable list that getExecCmdResult hands to ProcessBuilder. getExecCmdResult merges the
 * command's error output into its standard output, logs every output line at info level, then
 * waits for the exit code. A failure to start or read, or an interrupt while waiting, is logged as
 * an error and gives -1.
 */
package lanvivan.comweb.com.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * コマンド実行ユーティリティクラス。
 * Command execution utility class.
 */
public class SJcExecCmdUty {

  private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;
  private static final String LOG_TITLE = SJcExecCmdUty.class.getSimpleName();

  /**
   * コマンドの語をリストにする。
   * Makes a command of the words.
   */
  public static ArrayList<String> createStrcmd(String... words) {
    // Arrays.asList alone is fixed-size; copying it into an ArrayList gives the parameter type
    // getExecCmdResult takes and lets callers append more words.
    return new ArrayList<String>(Arrays.asList(words));
  }

  /**
   * コマンドを実行し、出力をログに書いて終了コードを返す。実行できない場合は-1を返す。
   * Runs the command, logs its output and returns its exit code; -1 when it cannot be run.
   */
  public static int getExecCmdResult(ArrayList<String> command) {

    final String LOG_SUBTITLE = "getExecCmdResult";

    SJcLoggerInterface logger = SJcComWebUty.getLogger();
    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. " + command);

    // Stays -1 whenever start, readLine or waitFor throws, because only the waitFor line assigns
    // it.
    int result = -1;
    try {
      // With the two streams merged, the single loop below drains all output, so a command writing
      // to standard error cannot stall on an unread pipe.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      // Reads until end of stream, which comes when the command closes its output.
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, line);
      }
      reader.close();
      // Called only after the output is drained, so the wait cannot hang on a full pipe.
      result = process.waitFor();
    } catch (IOException | InterruptedException ex) {
      logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exec Error.", ex);
    }

    logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. result = " + result);
    return result;
  }
}
