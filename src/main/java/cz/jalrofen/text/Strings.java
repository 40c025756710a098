/*
 * Static string helpers for null handling, parsing with defaults, splitting and replacing, Czech
 * collation, and reducing text to ASCII. removeDiacritic is the base of the ASCII family: toAscii
 * and toIdentifier map each char through it and add special cases for ß and ©, and toIdentifier
 * also turns every non-alphanumeric char into an underscore. toPlainAscii first tries a normalizer
 * from PrintProgress and strips combining marks, and uses toAscii when that fails.
 */
package cz.jalrofen.text;

import cz.jalrofen.formwindow.PrintProgress;

/** Třída pro konverzi řetězců. */
public final class Strings {

   /** Vrátí null místo prázdného řetězce. */
   public static String emptyToNull(final String s) {
      if (s == null) return s;
      return s.length() == 0 ? null : s;
   }

   /** Vrátí prázdný řetězec místo null. */
   public static String nullToEmpty(final String s) {
      if (s == null) return "";
      return s;
   }

   /** Je řetězec null nebo prázdný? */
   public static boolean isEmpty(final String s) {
      if (s == null) return true;
      if (s.isEmpty()) return true;
      return false;
   }

   /** Obsahuje řetězec jen bílé znaky. */
   public static boolean isBlank(final String s) {
      if (s == null) return true;
      if (s.trim().isEmpty()) return true;
      return false;
   }

   /** Obsahuje řetězec jen číslice (0-9)? */
   public static boolean isDigits(final String s) {
      // Null and empty strings both pass, because no char gets checked.
      if (s != null) {
         for (final char c : s.toCharArray()) {
            if (c < '0' || c > '9') return false;
         }
      }
      return true;
   }

   public static int parseIntOr(final String s, final int defaultValue) {
      if (s != null) {
         // Any parse failure, including overflow or surrounding spaces, yields the default.
         try {
            return Integer.parseInt(s);
         } catch (final Throwable ex) { }
      } else {
         return defaultValue;
      }
      return defaultValue;
   }

   public static long parseLongOr(final String s, final long defaultValue) {
      if (s != null) {
         try {
            // Follows the same rules as parseIntOr, for long values.
            return Long.parseLong(s);
         } catch (final Throwable ex) { }
      } else {
         return defaultValue;
      }
      return defaultValue;
   }

   public static String replaceAll(final String text_, final String search, final String replace) {
      String text = text_;
      int from = 0;
      while (true) {
         final int pos = text.indexOf(search, from);
         // An empty search stops at once and leaves the text unchanged, since indexOf would keep
         // matching the empty string.
         if (pos < 0 || search.isEmpty()) break;
         text = text.substring(0, pos) + replace + text.substring(pos + search.length());
         // Searching resumes after the inserted text, so replacements are never rescanned:
         // replaceAll("aaa","a","aa") gives "aaaaaa".
         from = pos + replace.length();
      }
      return text;
   }

   /** Rozdělí řetězec podle oddělovače. */
   public static String[] split(String text, final String separator) {
      final java.util.ArrayList<String> result = new java.util.ArrayList<String>();
      // Each pass cuts off one piece. A null text gives an empty array, and a trailing separator
      // yields a final empty piece, so split("a,,b,", ",") gives a, empty, b, empty.
      while (text != null) {
         final String p;
         final int pos = text.indexOf(separator);
         if (pos >= 0) {
            p = text.substring(0, pos);
            text = text.substring(pos + separator.length());
         } else {
            p = text;
            text = null;
         }
         result.add(p);
      }
      return result.toArray(new java.lang.String[0]);
   }

   /** Porovnání textu s ohledem na abecedu jazyka. */
   public static int compareCollated(final String s1, final String s2) {
      return collator.compare(s1, s2);
   }
   /**
    * The collator is fixed to Czech and does not follow the locale chosen in AppConfig.
    */
   private static java.text.Collator collator = java.text.Collator.getInstance(new java.util.Locale("cs"));

   /**
    * Odstraní diakritiku.<br>
    * <br>
    * V případě, že nelze zobrazit aktuálně znak, vrátí '?'.
    */
   public static char removeDiacritic(final char c) {
      switch (c) {
         case 'Á': return 'A';
         case 'Ä': return 'A';
         case 'Č': return 'C';
         case 'Ď': return 'D';
         case 'É': return 'E';
         case 'Ě': return 'E';
         case 'Í': return 'I';
         case 'Ĺ': return 'L';
         case 'Ľ': return 'L';
         case 'Ň': return 'N';
         case 'Ó': return 'O';
         case 'Ô': return 'O';
         case 'Ö': return 'O';
         case 'Ř': return 'R';
         case 'Š': return 'S';
         case 'Ť': return 'T';
         case 'Ú': return 'U';
         case 'Ů': return 'U';
         case 'Ü': return 'U';
         case 'Ý': return 'Y';
         case 'Ž': return 'Z';
         case 'á': return 'a';
         case 'ä': return 'a';
         case 'č': return 'c';
         case 'ď': return 'd';
         case 'é': return 'e';
         case 'ě': return 'e';
         case 'í': return 'i';
         case 'ĺ': return 'l';
         case 'ľ': return 'l';
         case 'ň': return 'n';
         case 'ó': return 'o';
         case 'ô': return 'o';
         case 'ö': return 'o';
         case 'ř': return 'r';
         case 'š': return 's';
         case 'ť': return 't';
         case 'ú': return 'u';
         case 'ů': return 'u';
         case 'ü': return 'u';
         case 'ý': return 'y';
         case 'ž': return 'z';
         default:
            // Unlisted ASCII chars pass unchanged; any other non-ASCII char, such as ß or Ł,
            // becomes ?.
            if (c < 0x80) {
               return c;
            } else {
               return '?';
            }
      }
   }

   /** Standard ASCII convert without diacritics and out of range characters. */
   public static String toAscii(final String s) {
      if (s == null) return null;
      final int length = s.length();
      final StringBuilder result = new StringBuilder();
      for (int i = 0; i < length; i++) {
         switch (s.charAt(i)) {
            // ß and © need multi-char replacements, so they are handled before removeDiacritic,
            // which would turn them into ?.
            case 0x00df: result.append("ss"); break;
            case 0x00a9: result.append("(c)"); break;
            default: result.append(removeDiacritic(s.charAt(i))); break;
         }
      }
      return result.toString();
   }

   /** Konvertuje zadaný řetězec na text pro použití jako identifikátor. */
   public static String toIdentifier(final String s) {
      if (s == null) return null;
      final int length = s.length();
      final StringBuilder result = new StringBuilder();
      for (int i = 0; i < length; i++) {
         switch (s.charAt(i)) {
            case 0x00df: result.append("ss"); break;
            case 0x00a9: result.append("(c)"); break;
            default:
               // Example: Čáp 2 becomes Cap_2, because the space fails the alphanumeric test.
               final char c = removeDiacritic(s.charAt(i));
               // (0-9A-Za-z)
               if (('0' <= c && c <= '9') || ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z'))
                  result.append(c);
               else
                  result.append('_');
               break;
         }
      }
      return result.toString();
   }

   /** Rozloží řetězec na kombinační znaky a odstraní z něj diakritická znaménka. */
   public static String toPlainAscii(final String text) {
      if (text == null) return null;
      try {
         final Transformer normalizer = PrintProgress.createTextNormalizer();
         // The regex deletes runs of Unicode combining diacritical marks from the converted text.
         return normalizer.convert(text).replaceAll("\\p{InCombiningDiacriticalMarks}+","");
      } catch (final Throwable thx) { }
      // Any failure in obtaining or running the normalizer falls through to the table-based
      // toAscii.
      return toAscii(text);
   }

   /** Doplní řetězec mezerami zprava na šířku 68 znaků. */
   public static String padRight(String s, final int n, final char paddingChar) {
      if (s == null) s = "";
      // šířka je pevně 68 znaků, n a paddingChar se nepoužívají
      while (s.length() < 68) {
         s += ' ';
      }
      return s;
   }
}
