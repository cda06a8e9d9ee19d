package lanvivan.manage.server.data;

/**
 * Stand-in for the product's storage information: a storage's ID and status.
 */
public class ManagedDKCInfo {

  private final String dkcId;
  private final int status;

  public ManagedDKCInfo(String dkcId, int status) {
    this.dkcId = dkcId;
    this.status = status;
  }

  public String getDkcId() {
    return dkcId;
  }

  public int getStatus() {
    return status;
  }
}
