package cz.jalrofen.address;

import org.eclipse.swt.SWT;

/**
 * Paints the row background of the event in the owner's colors, clearing the
 * selected and focused state so that no highlight is drawn.
 */
final class RowEraseListener implements org.eclipse.swt.widgets.Listener {

  private ListPopup owner;

  RowEraseListener(ListPopup owner) { this.owner = owner; }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event e) {
    try {

      // Clearing these bits stops the default selection and focus drawing for the row.
      e.detail &= ~(SWT.SELECTED | SWT.FOCUSED);
      org.eclipse.swt.graphics.GC gc = e.gc;
      org.eclipse.swt.graphics.Rectangle area = e.getBounds();

      try { gc.setForeground(owner.defaultForeground); } catch (Exception ex) { }
      org.eclipse.swt.graphics.Color savedBackground = gc.getBackground();
      gc.setBackground(owner.defaultBackground);
      // A fixed 5000 px width is used here instead of the width of the event bounds.
      gc.fillRectangle(0, area.y, 5000, area.height); // fill the full row width
      // Puts back the color saved before the fill.
      gc.setBackground(savedBackground);

    } catch (Exception ex) {
      // deliberately ignored
    }
  }

}
