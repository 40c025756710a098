package cz.jalrofen.address;

final class HideOnDeactivate implements org.eclipse.swt.d.h {
    private AutoCompleteCombo combo;

    HideOnDeactivate(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void a(org.eclipse.swt.d.g e) {
    }

    /**
     * Closes the popup only when it is showing; the other callback does nothing.
     */
    @Override
    public final void a() {
      if (combo.isPopupShowing()) combo.setPopupVisible(false);
    }
  }
