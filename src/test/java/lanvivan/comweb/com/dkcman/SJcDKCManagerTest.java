/*
 * Checks that SJcDKCManager reads dkcinfo.properties afresh at each call. It returns null before
 * initialize, while the file is missing and after finish.
 */
package lanvivan.comweb.com.dkcman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import lanvivan.comweb.TestSite;
import lanvivan.manage.server.data.ManagedDKCInfo;

public class SJcDKCManagerTest {

  @Test
  public void servesTheFileAtEachCallOnlyWhileStarted() throws Exception {
    TestSite site = new TestSite();
    // Ends with a separator because getDkcInfo appends the file name straight after the data path.
    System.setProperty("Cmn_DataPath", site.root + "/");
    File file = site.write(SJcDKCManager.DKCINFO_FILE, "A=1\n");
    SJcDKCManager manager = new SJcDKCManager();
    assertNull(manager.getDkcInfo());

    manager.initialize();
    ManagedDKCInfo[] dkcInfos = manager.getDkcInfo();
    assertEquals(1, dkcInfos.length);
    assertEquals("A", dkcInfos[0].getDkcId());
    assertEquals(1, dkcInfos[0].getStatus());
    site.write(SJcDKCManager.DKCINFO_FILE, "A=4\n");
    // The rewritten status shows no result is kept between calls.
    assertEquals(4, manager.getDkcInfo()[0].getStatus());
    file.delete();
    assertNull(manager.getDkcInfo());

    // The file is restored before finish, so the null that follows comes from finish alone.
    site.write(SJcDKCManager.DKCINFO_FILE, "A=1\n");
    manager.finish();
    assertNull(manager.getDkcInfo());
  }
}
