package lanvivan.sn2.com.utility;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import lanvivan.sn2.com.utility.Logger.SJcLogTaskManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * Stand-in for the product's log utility: a logger appends its lines to
 * &lt;SN_DataPath&gt;log/&lt;SN_LogPath&gt;/&lt;file&gt;, or to standard error before those are set.
 */
public class SJcLogUty {

  public static SJcLoggerInterface getLogger(final String fileName) {
    return new SJcLoggerInterface() {
      public void info(String function, String title, String subtitle, String message) {
        write(fileName, line("INFO", function + " " + title + " " + subtitle + " " + message, null));
      }

      public void warn(String function, String title, String subtitle, String message) {
        write(fileName, line("WARN", function + " " + title + " " + subtitle + " " + message, null));
      }

      public void error(String function, String title, String subtitle, String message) {
        error(function, title, subtitle, message, null);
      }

      public void error(String function, String title, String subtitle, String message, Throwable th) {
        write(fileName, line("ERROR", function + " " + title + " " + subtitle + " " + message, th));
      }
    };
  }

  /** One line: time, level, text, and the stack trace where there is one. */
  static String line(String level, String text, Throwable th) {
    String line = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()) + " " + level + " " + text;
    if (th != null) {
      StringWriter trace = new StringWriter();
      th.printStackTrace(new PrintWriter(trace, true));
      line += System.lineSeparator() + trace.toString().trim();
    }
    return line;
  }

  /** Hands the line on for the log folder's file; with no folder set, the file is null. */
  static void write(String fileName, String line) {
    String dataPath = System.getProperty("SN_DataPath");
    String logPath = System.getProperty("SN_LogPath");
    File file = null;
    if (dataPath != null && logPath != null) {
      file = new File(dataPath + "log" + File.separator + logPath + File.separator + fileName);
    }
    SJcLogTaskManager.write(file, line);
  }
}
