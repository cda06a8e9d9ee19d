/*
 * Starts the webapp with the front server mapped to a free port where nothing listens, so the port
 * watch keeps failing and running. The test then stops Jetty and checks the effects of destroy:
 * the watch thread has ended, the Stopping and Stopped trace lines appear in that order, the
 * startup property is cleared and "destroy End." is logged.
 */
package lanvivan.comweb.servlet.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lanvivan.comweb.TestSite;
import lanvivan.comweb.servlet.thread.SJcCheckCommunicationThread;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/**
 * Stop of the webapp while the port watch still runs.
 */
public class SJsvlInitializeStopTest {

  @Test
  public void destroyEndsTheWatchAndFinishesTheManagers() throws Exception {
    TestSite site = new TestSite();
    // freePort closes its socket before returning, so nothing answers on this port.
    site.write("wk/supervisor/MappIniSet/port.properties", "MAPPWebServer=" + TestSite.freePort());
    site.write("wk/supervisor/comweb/cnf/properties/SN2_Startup.properties", "SJ_TEST_KEY=loaded\n");
    site.start();
    SJcCheckCommunicationThread thread =
        (SJcCheckCommunicationThread) SJcSingletonManagerUty.getInstance(SJcCheckCommunicationThread.class);
    assertTrue(thread.isAlive());

    site.stop();

    assertFalse(thread.isAlive());
    String trace = site.read(TestSite.LOG_DIR + "SN_Trace.log");
    assertTrue(trace.matches("(?s).*TRMAAS000006 Stopping.*TRMAAS000007 Stopped.*"));
    // Set from SN2_Startup.properties at start, so its absence shows the property manager was
    // finished.
    assertNull(System.getProperty("SJ_TEST_KEY"));
    assertTrue(site.read(TestSite.LOG_DIR + "SN_System.log").contains("destroy End."));
  }
}
