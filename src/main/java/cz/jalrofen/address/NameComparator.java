package cz.jalrofen.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Compares strings collated, treating spaces as underscores.
 */
final class NameComparator implements Comparator {

  @Override public final int compare(Object a, Object b) {
    String s1 = (String)a;
    String s2 = (String)b;
    // Identical references return 0 without collating; two nulls compare equal, while a single
    // null throws NullPointerException.
    return s1 == s2 ? 0 : Strings.compareCollated(s1.replace(' ', '_'), s2.replace(' ', '_'));
  }

}
