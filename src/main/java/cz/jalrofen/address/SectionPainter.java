package cz.jalrofen.address;

/**
 * Paints one cell per entry of columnWidths; negative widths share whatever space the fixed
 * columns leave.
 */
final class SectionPainter implements org.eclipse.swt.events.PaintListener {

  private ListPopup owner;

  SectionPainter(ListPopup owner) { this.owner = owner; }

  @Override public final void paintControl(org.eclipse.swt.events.PaintEvent e) {
    // paint the popup section
    org.eclipse.swt.graphics.GC gc = e.gc;

    // Any exception stops the rest of the painting silently; the call after the try runs either
    // way.
    try {

      // compute the size of the variable column
      int width = 0;
      // Only positive widths count as fixed; zero adds nothing and negative widths take the
      // remainder.
      for (int i = 0; i < owner.columnWidths.length; i++)
        if (owner.columnWidths[i] > 0)
          width += owner.columnWidths[i];
      // Example: size 300 with widths {100, -1, 50} leaves 150 for the auto column; every negative
      // column gets that whole remainder.
      int autoColumnWidth = owner.getSize().x - width;

      org.eclipse.swt.graphics.Rectangle area = owner.getClientArea();
      // Padding is a tenth of the height, e.g. 2 px for a 24 px area; icons and text start three
      // paddings into the cell.
      int padding = area.height / 10;

      // clear the whole area
      gc.setBackground(owner.getBackground());
      gc.fillRectangle(0, 0, area.width, area.height);

      // font height, used to center the text vertically
      int charHeight = gc.getFontMetrics().getHeight();

      // loop over columns
      int x = 0;
      for (int i = 0; i < owner.columnWidths.length; i++) {

        // determine whether the column contains an image
        boolean containsImage = owner.itemImages[i] != null && (i != 0 || owner.pendingText == null);

        // determine width of this column
        int columnWidth = owner.columnWidths[i] < 0 ?
          autoColumnWidth :
          owner.columnWidths[i];

        // determine x-coordinate of the text in this column
        int textX = x + 3 * padding + (containsImage ?
          owner.itemImages[i].getBounds().width + 3 * padding :
          0);

        // first column: fill the inner area
        if (i == 0) {
          // While pendingText is set, the first cell uses the default colors instead of the
          // control's own.
          gc.setBackground(owner.pendingText != null ? owner.defaultBackground : owner.getBackground());
          gc.fillRectangle(x + padding, padding, columnWidth - 2 * padding, area.height - 2 * padding);
        }

        // fill cell background
        ListPopup.fillCellBackground(owner, gc, x + padding, padding, columnWidth - 2 * padding, area.height - 2 * padding);
        gc.setForeground(i == 0 && owner.pendingText != null ? owner.defaultForeground : owner.getForeground());

        // paint icon, if any
        if (containsImage)
          gc.drawImage(owner.itemImages[i], x + 3 * padding, (area.height - owner.itemImages[i].getBounds().height) / 2);

        // clip to the cell and paint its text
        gc.setClipping(textX, 0, columnWidth - padding * 6, area.height);
        // Pending text replaces item 0's text, and the first column's image is hidden in that case
        // too.
        String text = i == 0 && owner.pendingText != null ?
          owner.pendingText :
          owner.itemTexts[i];
        if (text != null)
          gc.drawString(text, textX, (area.height - charHeight) / 2, true);
        gc.setClipping((org.eclipse.swt.graphics.Rectangle)null);

        // x advances by the resolved width, so the auto column also shifts every column after it.
        x += columnWidth;

      }

    } catch (Exception ex) {
      // nothing to do
    }


  }

}
