/*
 * Starts the webapp once for the whole class on a temporary install tree, with an echo server as
 * the front web server. The tests then check the environment paths logged at start, the loading of
 * SN2_Startup.properties and the clean-up of the tmp folder. They also check that the TLS-off
 * scripts run for a supervisor.inf starting with 88, and that the port watch logs the front
 * server's first answer. A last test calls the private isTLSOffCheck through reflection on a
 * second tree that is never started.
 */
package lanvivan.comweb.servlet.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lanvivan.comweb.TestSite;

/**
 * Start of the webapp: environment, TLS-off on model 88, and the port watch.
 */
public class SJsvlInitializeTest {

  private static TestSite site;
  private static HttpServer front;

  @BeforeClass
  public static void start() throws Exception {
    site = new TestSite();
    front = TestSite.echoServer("front");
    site.write("wk/supervisor/MappIniSet/port.properties", "MAPPWebServer=" + front.getAddress().getPort());
    // Supplies a short poll interval and a marker key whose presence later shows the file was
    // loaded.
    site.write("wk/supervisor/comweb/cnf/properties/SN2_Startup.properties", "HTTP_RETRY_INTERVAL=100\nSJ_TEST_KEY=loaded\n");
    // A leading 88 takes the TLS-off path, which tlsOffRunsOnModel88 checks by the files the two
    // scripts leave behind.
    site.write("wk/supervisor/supervisor.inf", "88-0000\n");
    // The script reads one line of input, then writes its arguments to tlsoff.out;
    // restartApache.bat likewise writes its arguments to restart.out.
    site.write("wk/supervisor/mappiniset/tlsoff.bat", "read line; echo \"$@\" > " + site.root + "/tlsoff.out");
    site.write("wk/supervisor/mappiniset/mpcmn/restartApache.bat", "echo \"$@\" > " + site.root + "/restart.out");
    // start1.properties is expected to be gone after start, and keep.properties to remain.
    site.write("tmp/start1.properties", "");
    site.write("tmp/keep.properties", "");
    site.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    site.stop();
    front.stop(0);
  }

  @Test
  public void initSetsTheEnvironmentAndRunsToItsEnd() throws Exception {
    String base = site.root + File.separator + "wk" + File.separator + "supervisor" + File.separator;
    // Start work can still be running after site.start returns, so the test waits for the final
    // log line before checking any of it.
    String system = site.waitFor(TestSite.LOG_DIR + "SN_System.log", "deleteJettyProperties End.");
    // Each expected path ends in "\n", so the logged value must match whole rather than as a
    // prefix; the base lies under wk/supervisor of the tree whose jetty.home TestSite set.
    assertTrue(system.contains("Cmn_BasePath = " + base + "\n"));
    assertTrue(system.contains("Cmn_DataPath = " + base + "comweb" + File.separator + "\n"));
    assertTrue(system.contains("SN_DataPath = " + base + "comweb" + File.separator + "\n"));
    assertTrue(system.contains("SN_EnvFile = " + base + "comweb/cnf/properties/SN2_Startup.properties\n"));
    assertTrue(site.read(TestSite.LOG_DIR + "SN_Trace.log").contains("TRMAAS000001 Initializing"));
    assertEquals("loaded", System.getProperty("SJ_TEST_KEY"));
    assertFalse(new File(site.root, "tmp/start1.properties").exists());
    assertTrue(new File(site.root, "tmp/keep.properties").exists());
  }

  @Test
  public void tlsOffRunsOnModel88() throws Exception {
    // The echoed output shows tlsoff.bat was given the single argument -p, and restartApache.bat
    // the install root.
    assertEquals("-p\n", site.read("tlsoff.out"));
    assertEquals(site.root + "\n", site.read("restart.out"));
  }

  @Test
  public void portWatchLogsTheFirstAnswer() throws Exception {
    String url = "http://127.0.0.1:" + front.getAddress().getPort() + "/test.html";
    assertTrue(site.waitFor(TestSite.LOG_DIR + "ComWeb.log", "Connected. URL = " + url).contains("Connected. URL = " + url));
  }

  @Test
  public void tlsOffTakesModel88AndModel83WithMpcIniOrFlag() throws Exception {
    TestSite other = new TestSite();
    String jettyHome = other.root + "/jetty/home/";
    Method check = SJsvlInitialize.class.getDeclaredMethod("isTLSOffCheck", String.class, String.class);
    check.setAccessible(true);
    // Cases: an empty supervisor.inf, or one starting with 84, gives false; 83 alone also gives
    // false; 83 with MappIniSet/tls/sys_tlsoff gives true; and with that flag removed, 83 with
    // mpc.ini gives true.
    other.write("wk/supervisor/supervisor.inf", "");
    assertFalse((Boolean) check.invoke(null, jettyHome, other.root.getPath()));
    other.write("wk/supervisor/supervisor.inf", "84-0000\n");
    assertFalse((Boolean) check.invoke(null, jettyHome, other.root.getPath()));
    other.write("wk/supervisor/supervisor.inf", "83-0000\n");
    assertFalse((Boolean) check.invoke(null, jettyHome, other.root.getPath()));
    other.write("wk/supervisor/MappIniSet/tls/sys_tlsoff", "");
    assertTrue((Boolean) check.invoke(null, jettyHome, other.root.getPath()));
    new File(other.root, "wk/supervisor/MappIniSet/tls/sys_tlsoff").delete();
    other.write("wk/supervisor/mpc.ini", "");
    assertTrue((Boolean) check.invoke(null, jettyHome, other.root.getPath()));
  }
}
