/*
 * Single-method contract that maps a list of strings to a filtered list.
 */
package unnamed;

import java.util.List;

public interface StringListFilter {
    List<String> filter(List<String> list);
}
