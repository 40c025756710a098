package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.SWT;

/**
 * Displays a rounded title bar above its client area - use it like a regular
 * group.
 */

public final class TitleBarGroup extends org.eclipse.swt.widgets.Canvas {

  /**
   * Contains the text to be displayed.
   */
  String text = "";

  /**
   * Contains the width of the text in pixels.
   */
  int textWidth = 0;

  /**
   * Contains the height of the text in pixels.
   */
  int titleHeight = LocalisedUi.renderText(this, text).y;

  /**
   * Provides the background for the title bar.
   */
  org.eclipse.swt.graphics.Color backgroundColor = getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);

  // constructors ////////////////////////////////////////////////////////////

  public TitleBarGroup(org.eclipse.swt.widgets.Composite parent, int style) {
    // The style argument is ignored; the group is always created with SWT.NONE.
    super(parent, SWT.NONE);
    addPaintListener(new TitleBarPaintListener(this));
  }

  // overrides ///////////////////////////////////////////////////////////////

  @Override public final org.eclipse.swt.graphics.Rectangle getClientArea() {
    org.eclipse.swt.graphics.Rectangle clientArea = super.getClientArea();
    // Example: a 16 px title gives 2 px padding, so the client area starts 20 px lower and is 21
    // px shorter.
    int verPadding = titleHeight / 8;
    clientArea.y += titleHeight + verPadding + verPadding;
    clientArea.height -= titleHeight + verPadding + verPadding + 1;
    return clientArea;
  }

  @Override public final org.eclipse.swt.graphics.Point computeSize(int wHint, int hHint, boolean changed) {
    org.eclipse.swt.graphics.Point size = super.computeSize(wHint, hHint, changed);
    // Title space is added only when no height hint fixes the size.
    if (hHint == SWT.DEFAULT) {
      int verPadding = titleHeight / 8;
      size.y += titleHeight + verPadding + verPadding + 1;
    }
    return size;
  }

  // methods /////////////////////////////////////////////////////////////////

  /**
   * Sets the new title for the title bar.
   */
  public final void setTitle(String titleBarText) {
    if (titleBarText == null)
      throw new IllegalArgumentException("TitleBarGroup");
    text = titleBarText;
    org.eclipse.swt.graphics.Point size;
    // Width and height come from one measurement, so both always match the current text.
    textWidth = (size = LocalisedUi.renderText(this, text)).x;
    titleHeight = size.y;
    redraw(); // need repaint
  }

  /**
   * Returns the current title for the title bar.
   */
  public final String getTitle() {
    checkWidget();
    return text;
  }

  /**
   * Returns the background color for the title bar only.
   */
  @Override public final org.eclipse.swt.graphics.Color getBackground() {
    // This returns the title bar color, not the control's own background.
    return backgroundColor;
  }

  /**
   * Paints the title bar and the rounded border over the whole area,
   * including the part taken by the title bar.
   */
  final void paintTitleBar(org.eclipse.swt.graphics.GC gc) {
    gc.setAdvanced(true);
    org.eclipse.swt.graphics.Rectangle parentClientArea = super.getClientArea();
    int verPadding = titleHeight / 8;
    int w = parentClientArea.width;
    int h = parentClientArea.height;
    gc.setBackground(backgroundColor);
    gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
    // The band spans the full padded title height and is inset 1 px on each side.
    gc.fillRoundRectangle(1, 0, w - 2, titleHeight + verPadding + verPadding, titleHeight, titleHeight);
    int gradientHeight = titleHeight + verPadding + verPadding;
    // Example: a 16 px title with 2 px padding gives a band 20 high and an anchor of 10.
    int textAnchor = gradientHeight >> 1;
    gc.fillRectangle(0, textAnchor, w, gradientHeight - textAnchor);
    // Minus binds tighter than shift, so this is (w - textWidth) / 2; e.g. w 200 and text 80 gives
    // x 60.
    gc.drawString(text, w - textWidth >> 1, verPadding, true);
    gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
    gc.drawRoundRectangle(0, 0, w - 1, h - 1, titleHeight, titleHeight);
  }

}
