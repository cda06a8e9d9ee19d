package lanvivan.sn2.com.utility;

/**
 * Stand-in for the product's trace log: appends a line to SN_Trace.log in the log folder.
 */
public class SJcTRLogUty {

  public static void info(String component, String messageId, String text) {
    SJcLogUty.write("SN_Trace.log", SJcLogUty.line("INFO", component + " " + messageId + " " + text, null));
  }
}
