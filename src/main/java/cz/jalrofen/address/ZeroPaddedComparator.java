/*
 * Compares strings after left-padding them with zeros to ten characters, keeping a leading E or e
 * (upper-cased) before the padding, then lets Strings.compareCollated decide.
 */
package cz.jalrofen.address;

import cz.jalrofen.text.Strings;

import java.util.Comparator;

final class ZeroPaddedComparator implements Comparator {
    ZeroPaddedComparator(AddressDialog addressDialog) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
      String one = (String) o1;
      String other = (String) o2;

      if (one == other) return 0;
      if (one.startsWith("e")) one = one.toUpperCase();
      if (other.startsWith("e")) other = other.toUpperCase();
      // For example, "e12" becomes "E12" and then "E000000012", while a plain "12" becomes
      // "0000000012".
      if (one.startsWith("E")) one = "E" + "0000000000".substring(one.length()) + one.substring(1);
      else one = "0000000000".substring(one.length()) + one;
      if (other.startsWith("E")) other = "E" + "0000000000".substring(other.length()) + other.substring(1);
      else other = "0000000000".substring(other.length()) + other;

      return Strings.compareCollated(one, other);
    }

  }
