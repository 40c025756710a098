package cz.jalrofen.util.text;

import cz.jalrofen.text.Strings;

/** Řetězcové funkce pod jmény, která používá MapView; předává je třídě Strings. */
public final class StringUtils {

   /** Totéž co Strings.nullToEmpty. */
   public static String nullToEmpty(final String s) {
      return Strings.nullToEmpty(s);
   }

   /** Totéž co Strings.replaceAll. */
   public static String replaceAll(final String text, final String search, final String replace) {
      return Strings.replaceAll(text, search, replace);
   }
}
