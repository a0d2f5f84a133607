package matrix.db;

/**
 * Stand-in for the PLM server's session context: a user on a tenant.
 */
public class Context {
  private final String user;
  private final String tenant;

  public Context(final String user, final String tenant) {
    this.user = user;
    this.tenant = tenant;
  }

  public String getUser() { return this.user; }

  public String getTenant() { return this.tenant; }
}
