package cz.jalrofen.address;

import java.util.Comparator;

/**
 * Czech collation of names, as used for sorting the address lists.
 */
final class Collation {

  /**
   * Compares two names collated, treating spaces as underscores.
   */
  static final Comparator comparator = new NameComparator();

  private Collation() {
  }

}
