/*
 * Closes an AutoCompleteCombo's pop-up when the control it is registered on loses focus, while
 * gaining focus does nothing.
 */
package cz.jalrofen.address;

final class HideOnDeactivate implements org.eclipse.swt.events.FocusListener {
    private AutoCompleteCombo combo;

    HideOnDeactivate(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void focusGained(org.eclipse.swt.events.FocusEvent e) {
    }

    @Override
    public final void focusLost(org.eclipse.swt.events.FocusEvent e) {
      // The check skips hiding when no pop-up is showing.
      if (combo.isPopupShowing()) combo.setPopupVisible(false);
    }
  }
