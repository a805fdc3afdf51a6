/*
 * A LinkedList whose add(Integer) skips values already present and returns false.
 */
package mapview;

import java.util.LinkedList;

public final class UniqueIntList extends LinkedList<Integer> {

  @Override
  public final boolean add(Integer value) {
    return contains(value) ? false : super.add(value);
  }
}
