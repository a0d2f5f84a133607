package matrix.db;

import java.util.Map;

/**
 * Stand-in for the PLM server's selected values of one business object.
 */
public class BusinessObjectWithSelect {
  private final Map<String, String> values;

  BusinessObjectWithSelect(final Map<String, String> values) { this.values = values; }

  public String getSelectData(final String select) { return this.values.get(select); }
}
