/*
 * Checks that the exit code of a shell command comes back as it is, here 3, and that a command
 * that cannot start gives -1.
 */
package lanvivan.comweb.com.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SJcExecCmdUtyTest {

  @Test
  public void returnsTheExitCodeOrMinusOneWhenItCannotRun() {
    assertEquals(3, SJcExecCmdUty.getExecCmdResult(SJcExecCmdUty.createStrcmd("sh", "-c", "echo out; exit 3")));
    assertEquals(-1, SJcExecCmdUty.getExecCmdResult(SJcExecCmdUty.createStrcmd("no-such-command-here")));
  }
}
