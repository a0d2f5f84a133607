package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the PLM server's list of strings.
 */
public class StringList extends ArrayList<String> {
  public StringList(final String[] values) { super(Arrays.asList(values)); }
}
