package cz.jalrofen.address;

/**
 * Font helpers: creating fonts and building font cache keys.
 */

public final class FontUtils {

  // static stuff ////////////////////////////////////////////////////////////

  private static org.eclipse.swt.graphics.Point defaultDpi = org.eclipse.swt.widgets.Display.getDefault().getDPI();

  // private implementation //////////////////////////////////////////////////

  /**
   * Replaces substring occurrences by another.
   */
  private static final String replaceAll(String input, String literal, String substitute) {
    // Each pass rescans from the start, so the literal must be non-empty and must not occur in the
    // substitute.
    for (String temp = new String(input);;) {
      int p = temp.indexOf(literal);
      if (p < 0) return temp;
      temp = temp.substring(0, p) + substitute + temp.substring(p + literal.length());
    }
  }

  // public methods //////////////////////////////////////////////////////////

  /**
   * Does nothing.
   */
  public static void warmUp() {
  }

  /**
   * Always returns 0.
   */
  public static int measure(org.eclipse.swt.graphics.FontData[] fontData) {
    return 0;
  }

  /**
   * A null device falls back to Display.getDefault(); a null or empty array, or any null element, raises an
   * SWT error before the Font is built.
   */
  public static org.eclipse.swt.graphics.Font createFont(org.eclipse.swt.graphics.Device device, org.eclipse.swt.graphics.FontData[] fontData) {
    if (device == null)
      device = org.eclipse.swt.widgets.Display.getDefault();
    if (device == null)
      org.eclipse.swt.SWT.error(org.eclipse.swt.SWT.ERROR_NULL_ARGUMENT);
    if (fontData == null)
      org.eclipse.swt.SWT.error(org.eclipse.swt.SWT.ERROR_NULL_ARGUMENT);
    if (fontData.length == 0)
      org.eclipse.swt.SWT.error(org.eclipse.swt.SWT.ERROR_INVALID_ARGUMENT);
    for (int i = 0; i < fontData.length; i++)
      if (fontData[i] == null)
        org.eclipse.swt.SWT.error(org.eclipse.swt.SWT.ERROR_INVALID_ARGUMENT);
    return new org.eclipse.swt.graphics.Font(device, fontData);
  }

  /**
   * Builds a cache key from the font name, its size in pixels and its style.
   */
  public static String fontCacheKey(org.eclipse.swt.graphics.Device device, org.eclipse.swt.graphics.FontData[] fontData, boolean withDpi) {
    double scaleFactor = withDpi ? device.getDPI().y : defaultDpi.y;
    // Only the first FontData is used; its value is scaled by dpi/72, truncated and negated, e.g.
    // 10 at 96 dpi gives -13.
    int size = -(int)(fontData[0].getHeight() * scaleFactor / 72);
    String suffix = new StringBuffer().toString();
    if (suffix.length() > 0 && suffix.charAt(suffix.length() - 1) == '_')
      suffix = suffix.substring(0, suffix.length() - 1);
    // Every space becomes '_', and the key always ends in "_0".
    return replaceAll(fontData[0].getName() + suffix + size + "_" + fontData[0].getStyle() + "_" + 0, " ", "_");
  }

}
