package cz.jalrofen.address;

/**
 * Both callbacks redraw combo.text, whichever one fires.
 */
final class RedrawListener implements org.eclipse.swt.d.h {
    private AutoCompleteCombo combo;

    RedrawListener(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void a(org.eclipse.swt.d.g e) {
      combo.text.redraw();
    }

    @Override
    public final void a() {
      combo.text.redraw();
    }
  }
