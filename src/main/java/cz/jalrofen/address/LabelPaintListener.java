/*
 * Paints the combo's text field as a label, filling its area with either the selection highlight
 * or the normal colors and drawing the text on top.
 */
package cz.jalrofen.address;

import org.eclipse.swt.SWT;

final class LabelPaintListener implements org.eclipse.swt.widgets.Listener {

  private AutoCompleteCombo owner;

  LabelPaintListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event evt) {
    // Nothing is painted while the combo is disabled.
    if (!owner.isEnabled()) return;
    org.eclipse.swt.graphics.GC gc = evt.gc;
    String text = owner.text.getText();
    org.eclipse.swt.graphics.Rectangle bounds = owner.text.getBounds();
    org.eclipse.swt.graphics.Color bg, fg;
    boolean focused = owner.isFocusControl();
    // Focus inside the drop-down also counts, so the highlight persists while the drop-down holds
    // focus.
    if (owner.dropDown != null) focused |= owner.dropDown.isFocusControl();
    if (owner.focusHighlight && focused) {
      bg = owner.text.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
      fg = owner.text.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    } else {
    	// Colors set on the combo take precedence; a null color falls back to the system list
    	// colors.
    	bg = owner.normalBackground != null ? owner.normalBackground : owner.text.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    	fg = owner.normalForeground != null ? owner.normalForeground : owner.text.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    }
    gc.setBackground(bg);
    gc.setForeground(fg);
    // Only the width and height of the text bounds are used; the fill starts at the origin.
    gc.fillRectangle(0, 0, bounds.width, bounds.height);
    org.eclipse.swt.graphics.Point extent = gc.textExtent(text);
    // The text is centred vertically; e.g. height 24 and text height 16 give a vertical offset of 4.
    gc.drawText(text, 3, (bounds.height - extent.y) / 2, SWT.DRAW_DELIMITER | SWT.DRAW_TAB);
  }

}
