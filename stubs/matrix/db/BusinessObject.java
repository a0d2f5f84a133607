package matrix.db;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import matrix.util.StringList;

/**
 * Stand-in for the PLM server's business object: its selectables are read from the properties file
 * that the system property "matrix.objects.file" names, as keys "objectId.selectable".
 */
public class BusinessObject {
  private final String objectId;

  public BusinessObject(final String objectId) { this.objectId = objectId; }

  public BusinessObjectWithSelect select(final Context context, final StringList selects) throws Exception {
    final Properties objects = new Properties();
    try (Reader reader = Files.newBufferedReader(Path.of(System.getProperty("matrix.objects.file")))) {
      objects.load(reader);
    }
    if (!objects.containsKey(this.objectId + ".name"))
      throw new Exception("No business object " + this.objectId);
    final Map<String, String> values = new HashMap<>();
    for (final String select : selects)
      values.put(select, objects.getProperty(this.objectId + "." + select));
    return new BusinessObjectWithSelect(values);
  }
}
