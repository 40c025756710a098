/*
 * Repaints the AutoCompleteCombo's text field on every focus gain and every focus loss of the
 * control it is registered on.
 */
package cz.jalrofen.address;

final class RedrawListener implements org.eclipse.swt.events.FocusListener {
    private AutoCompleteCombo combo;

    RedrawListener(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void focusGained(org.eclipse.swt.events.FocusEvent e) {
      combo.text.redraw();
    }

    @Override
    public final void focusLost(org.eclipse.swt.events.FocusEvent e) {
      combo.text.redraw();
    }
  }
