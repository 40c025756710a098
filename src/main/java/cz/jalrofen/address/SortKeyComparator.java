package cz.jalrofen.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Compares strings collated after converting them to plain ASCII, treating
 * spaces as underscores.
 */
final class SortKeyComparator implements Comparator {

  @Override public final int compare(Object a, Object b) {
    String s1 = (String)a;
    String s2 = (String)b;
    // Spaces are replaced before the ASCII conversion; the same-reference shortcut and the null
    // behavior match NameComparator.
    return s1 == s2 ? 0 : Strings.compareCollated(Strings.toPlainAscii(s1.replace(' ', '_')), Strings.toPlainAscii(s2.replace(' ', '_')));
  }

}
