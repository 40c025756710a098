package cz.jalrofen.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Compares strings collated after converting them to plain ASCII, treating
 * spaces as underscores.
 */
final class SortKeyComparator implements Comparator {

  @Override public final int compare(Object a, Object b) {
    String left = (String)a;
    String right = (String)b;
    // Spaces are replaced before the ASCII conversion; the same-reference shortcut and the null
    // behavior match NameComparator.
    return left == right ? 0 : Strings.compareCollated(Strings.toPlainAscii(left.replace(' ', '_')), Strings.toPlainAscii(right.replace(' ', '_')));
  }

}
