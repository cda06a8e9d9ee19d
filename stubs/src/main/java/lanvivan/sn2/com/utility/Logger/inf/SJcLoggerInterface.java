package lanvivan.sn2.com.utility.Logger.inf;

/**
 * Stand-in for the product's logger interface: only the members that ComWeb calls.
 */
public interface SJcLoggerInterface {

  public void info(String function, String title, String subtitle, String message);

  public void warn(String function, String title, String subtitle, String message);

  public void error(String function, String title, String subtitle, String message);

  public void error(String function, String title, String subtitle, String message, Throwable th);
}
