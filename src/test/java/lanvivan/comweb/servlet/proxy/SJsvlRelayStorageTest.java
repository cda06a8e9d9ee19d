/*
 * Starts the webapp with two echo servers acting as storage Jettys, five registered storages,
 * function bits and port files that give each storage a different port source. The tests check
 * that GET and POST are relayed with path, query and body intact. They check the status answers
 * for unregistered, not-ready and portless storages, and the order in which the Jetty port is
 * chosen.
 */
package lanvivan.comweb.servlet.proxy;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lanvivan.comweb.TestSite;
import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.utility.SJcComWebUty;

/**
 * The relay of /dev/storage/&lt;id&gt;/... to the storage's own Jetty.
 */
public class SJsvlRelayStorageTest {

  private static TestSite site;
  private static HttpServer one;
  private static HttpServer two;

  @BeforeClass
  public static void start() throws Exception {
    site = new TestSite();
    one = TestSite.echoServer("one");
    two = TestSite.echoServer("two");
    // D's status 4 answers 503 and E's status 3 answers 404, so 4 counts as not ready; E is ready
    // but has no port source at all.
    site.write("wk/supervisor/comweb/dkcinfo.properties", "A=1\nB=5\nC=2\nD=4\nE=3\n");
    // A: dynamic bit (and internal bit); B: internal bit; C: neither, so its webappctrl.properties.
    site.write("funcbit.properties", SJcComDefine.FUNCBIT_DYNAMIC_PORTEDIT + ".A=true\n"
        + SJcComDefine.FUNCBIT_INTERNAL_PORTEDIT + ".A=true\n" + SJcComDefine.FUNCBIT_INTERNAL_PORTEDIT + ".B=true\n");
    // DeviceJettyStart.A is A's own port (server one); the plain DeviceJettyStart key is the
    // shared one (server two), which B uses through its internal bit.
    site.write("wk/supervisor/MappIniSet/port.properties", "MAPPWebServer=" + TestSite.freePort()
        + "\nDeviceJettyStart.A=" + one.getAddress().getPort() + "\nDeviceJettyStart=" + two.getAddress().getPort());
    // A and B name port 1, where nothing listens, so their 200 answers prove the function bits win
    // over this file; only C's file points at a live server.
    site.write("wk/A/" + SJcComDefine.JETTY_PROPERTY, "SJ_PROXY_PORT_NO=1");
    site.write("wk/B/" + SJcComDefine.JETTY_PROPERTY, "SJ_PROXY_PORT_NO=1");
    site.write("wk/C/" + SJcComDefine.JETTY_PROPERTY, "SJ_PROXY_PORT_NO=" + one.getAddress().getPort());
    site.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    site.stop();
    one.stop(0);
    two.stop(0);
  }

  @Test
  public void relaysGetAndPostToTheStoragesJetty() throws Exception {
    String relay = "http://127.0.0.1:" + site.port + "/dev/storage/";
    // The echoed URI keeps the /dev/storage/A prefix and the query, and the trailing space stands
    // for the empty body.
    assertEquals("200 one GET /dev/storage/A/a/b?x=1 ", TestSite.request("GET", relay + "A/a/b?x=1", null));
    assertEquals("200 two POST /dev/storage/B/p?q=2 data", TestSite.request("POST", relay + "B/p?q=2", "data"));
    assertEquals("200 one GET /dev/storage/C/ ", TestSite.request("GET", relay + "C/", null));
  }

  @Test
  public void answersByRegistrationStatusAndPort() throws Exception {
    String relay = "http://127.0.0.1:" + site.port + "/dev/storage/";
    assertEquals(404, status(relay + "Z/a"));
    assertEquals(503, status(relay + "D/a"));
    assertEquals(404, status(relay + "E/a"));
    // With no storage ID in the path, the servlet answers 200 with an empty body instead of
    // relaying.
    assertEquals("200 ", TestSite.request("GET", relay, null));
  }

  @Test
  public void jettyPortIsDynamicThenInternalThenProperties() {
    // A has both bits yet gets its own port, so the dynamic bit is checked before the internal
    // one.
    assertEquals(String.valueOf(one.getAddress().getPort()), SJcComWebUty.getDkcJettyPort("A"));
    assertEquals(String.valueOf(two.getAddress().getPort()), SJcComWebUty.getDkcJettyPort("B"));
    assertEquals(String.valueOf(one.getAddress().getPort()), SJcComWebUty.getDkcJettyPort("C"));
  }

  private static int status(String url) throws Exception {
    // request returns "status body", so the first space-separated word is the code.
    return Integer.parseInt(TestSite.request("GET", url, null).split(" ")[0]);
  }
}
