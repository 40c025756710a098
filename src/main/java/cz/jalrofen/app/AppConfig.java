/*
 * Holds process-wide application settings in static fields: name, version, build stamp, author,
 * language and the cached working directory. The static initializer picks the language from the
 * user.country system property, so country is set before any caller can read it. The printer
 * calibration getters read per-printer keys from the shared settings object and fall back to
 * neutral values when it is absent or a value does not parse. getAppPath computes its result once
 * under the class lock and caches it for later calls.
 */
package cz.jalrofen.app;

import cz.jalrofen.text.Strings;

/** Konfigurace aplikace. */
public final class AppConfig {
   private static String appName = "@NAME@";
   private static String appVersion = "1.0";
   private static String buildDate = "17.11.2023 15:07";
   private static String country;
   private static String author = "@AUTHOR@";
   private static java.util.Locale locale;

   static {
      // Runs when the class loads, so country and locale are always set; a missing property
      // arrives as null and gives EN.
      initLocale(System.getProperty("user.country"));
   }

   /** Vrátí název aplikace. */
   public static String getName() {
      // A name still starting with @ is reported as ?, and the field is overwritten, so later
      // calls skip the check.
      if (appName.startsWith("@")) appName = "?";
      return appName;
   }

   public static void setName(final String appName_) {
      appName = appName_;
      final int length = appName.length();
      // sestavený identifikátor se dál nepoužívá
      final StringBuilder s = new StringBuilder();
      for (int i = 0; i < length; i++) {
         switch (appName.charAt(i)) {
            case '.': s.append("."); break;
            default:
               final char c = Strings.removeDiacritic(appName.charAt(i));
               if (('0' <= c && c <= '9') || ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z'))
                  s.append(c);
               else
                  s.append('_');
               break;
         }
      }
   }

   /** Vrátí verzi aplikace. */
   public static String getVersion() {
      return appVersion;
   }

   /** Vrátí datum sestavení aplikace. */
   public static String getBuildDate() {
      return buildDate;
   }

   /** Jméno autora aplikace.  */
   public static String getAuthor() {
      // An author value starting with @ is replaced once by a fixed default name, and later calls
      // return that name.
      if (author.startsWith("@")) author = "Jan Ukázkový";
      return author;
   }

   /** Kód jazyka aplikace (CZ nebo EN). */
   public static String getCountry() {
      return country;
   }

   /** Nastaví jazyk aplikace podle kódu země. */
   public static void initLocale(final String country_) {
      // Only the exact code CZ selects Czech; any other value, null included, falls back to EN.
      if ("CZ".equals(country_)) {
         country = "CZ";
         locale = new java.util.Locale("cs", "CZ");
      } else {
         country = "EN";
         locale = new java.util.Locale("en", "EN");
      }
      java.text.Collator.getInstance(locale);
   }

   public static volatile boolean enabled = true;
   /** Nastavení aplikace. */
   public static cz.jalrofen.config.AppConfig settings = null;

   /** Trasování. */
   public static cz.jalrofen.log.Logger logger = new cz.jalrofen.log.NullLogger();

   private static String appPath = null;

   /** Pracovní adresář. */
   public static synchronized String getAppPath() {
      if (appPath == null) {
         try {
            // The classpath root resource gives a URL path. A + is escaped to %2B first because
            // URLDecoder would otherwise turn a literal plus in a folder name into a space.
            appPath = java.net.URLDecoder.decode(ClassLoader.getSystemClassLoader().getResource(".").getPath().replace("+", "%2B"), "UTF-8");
            if (appPath.endsWith("/"))
               appPath = appPath.substring(0, appPath.length() - 1);
            // On Windows the URL path looks like /C:/app, so the leading slash is dropped to give
            // C:/app.
            if (isWindows()) {
               if (appPath.startsWith("/"))
                  appPath = appPath.substring(1);
            }
         } catch (final Throwable ex) {
            // Any failure, such as getResource returning null, falls back to the canonical current
            // directory; if even that fails, the value stays ".".
            try {
               appPath = ".";
               appPath = new java.io.File(appPath).getCanonicalPath();
            } catch (final Throwable exx) { }
         }
      }
      return appPath;
   }

   /** Windows. */
   @SuppressWarnings({"RedundantIfStatement"})
   public static boolean isWindows() {
      // This is a case-insensitive substring test, so any os.name containing win counts.
      if (java.lang.System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)
         return true;
      return false;
   }

   public static double getPrinterScaleX(final String printerName) {
      double kx = 1.0;
      // A printer named Tiskárna 1 becomes tiskarna_1, giving the key printer.tiskarna_1.kx. A
      // null settings object or an unparseable value is caught and leaves the factor at 1.0.
      final String printerId = Strings.toIdentifier(printerName).toLowerCase();
      try {
         final String value = AppConfig.settings.getString("printer."+printerId+".kx", null);
         if (value != null) kx = Double.parseDouble(value);
      } catch (final Exception ex2) { }
      return kx;
   }

   public static double getPrinterScaleY(final String printerName) {
      double ky = 1.0;
      final String printerId = Strings.toIdentifier(printerName).toLowerCase();
      try {
         final String value = AppConfig.settings.getString("printer."+printerId+".ky", null);
         if (value != null) ky = Double.parseDouble(value);
      } catch (final Exception ex2) { }
      return ky;
   }

   /**
    * Same lookup with the dx key, but the default offset is 0.0 rather than 1.0.
    */
   public static double getPrinterOffsetX(final String printerName) {
      double dx = 0.0;
      final String printerId = Strings.toIdentifier(printerName).toLowerCase();
      try {
         final String value = AppConfig.settings.getString("printer."+printerId+".dx", null);
         if (value != null) dx = Double.parseDouble(value);
      } catch (final Exception ex2) { }
      return dx;
   }

   public static double getPrinterOffsetY(final String printerName) {
      double dy = 0.0;
      final String printerId = Strings.toIdentifier(printerName).toLowerCase();
      try {
         final String value = AppConfig.settings.getString("printer."+printerId+".dy", null);
         if (value != null) dy = Double.parseDouble(value);
      } catch (final Exception ex2) { }
      return dy;
   }

}
