/*
 * Runs SJcCheckCommunicationThread directly, with the base path on a temporary root, a retry count
 * of 2 and a 10 ms interval set as system properties. One test checks that two failures in a row
 * end the thread with its error flag set. The other checks that alternating answers keep it alive
 * and that an interrupt ends it without the flag.
 */
package lanvivan.comweb.servlet.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lanvivan.comweb.TestSite;

/**
 * The port watch counts failures in a row, ends with its error flag at HTTP_RETRY_COUNT, and ends
 * without it when interrupted.
 */
public class SJcCheckCommunicationThreadTest {

  private TestSite site;

  @Before
  public void setUp() throws Exception {
    site = new TestSite();
    // The port manager reads MappIniSet/port.properties under this base path, so each test writes
    // its own front port there.
    System.setProperty("Cmn_BasePath", site.root + "/");
    System.setProperty("HTTP_RETRY_COUNT", "2");
    System.setProperty("HTTP_RETRY_INTERVAL", "10");
  }

  @Test
  public void endsWithErrorFlagWhenNothingAnswers() throws Exception {
    // Nothing listens on a free port, so every poll gives -1 and the second poll ends the thread.
    site.write("MappIniSet/port.properties", "MAPPWebServer=" + TestSite.freePort());
    SJcCheckCommunicationThread thread = new SJcCheckCommunicationThread();
    thread.start();
    thread.join(10000);
    assertFalse(thread.isAlive());
    assertTrue(thread.getErrorEndFlg());
  }

  @Test
  public void answerResetsTheCountAndInterruptEnds() throws Exception {
    final AtomicInteger tries = new AtomicInteger();
    HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    front.createContext("/test.html", exchange -> {
      // Answers alternate 500 and 200, so failures never reach two in a row and the count keeps
      // resetting.
      exchange.sendResponseHeaders(tries.incrementAndGet() % 2 == 0 ? 200 : 500, -1);
      exchange.close();
    });
    front.start();
    site.write("MappIniSet/port.properties", "MAPPWebServer=" + front.getAddress().getPort());
    SJcCheckCommunicationThread thread = new SJcCheckCommunicationThread();
    thread.start();
    // Also stops if the thread dies, so the test cannot hang; the assertion below then fails.
    while (tries.get() < 6 && thread.isAlive()) {
      Thread.sleep(10);
    }
    assertTrue(thread.isAlive());
    thread.interrupt();
    thread.join(10000);
    assertFalse(thread.isAlive());
    assertFalse(thread.getErrorEndFlg());
    front.stop(0);
  }
}
