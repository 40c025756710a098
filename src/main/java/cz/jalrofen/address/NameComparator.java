/*
 * Casts both arguments to String, so any other type throws ClassCastException.
 */
package cz.jalrofen.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

/**
 * Compares strings collated, treating spaces as underscores.
 */
final class NameComparator implements Comparator {

  @Override public final int compare(Object a, Object b) {
    String left = (String)a;
    String right = (String)b;
    // Two nulls compare equal through the reference check, while a single null throws
    // NullPointerException.
    return left == right ? 0 : Strings.compareCollated(left.replace(' ', '_'), right.replace(' ', '_'));
  }

}
