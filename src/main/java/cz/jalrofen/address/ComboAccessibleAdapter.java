/*
 * Supplies the accessible name, keyboard shortcut and help of an AutoCompleteCombo, taking the
 * name and mnemonic from the combo's label widget and the help from its tooltip text.
 */
package cz.jalrofen.address;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Label;

final class ComboAccessibleAdapter extends AccessibleAdapter {
    private AutoCompleteCombo combo;

    ComboAccessibleAdapter(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void getName(AccessibleEvent e) {
      String name = null;
      Label label = combo.getLabelWidget();
      // The name is built from the label's text, and only when a label widget exists; otherwise it
      // stays null.
      if (label != null) {

        String text = label.getText();
        name = combo.formatAccessibleName(text);
      }
      e.result = name;
    }

    @Override
    public final void getKeyboardShortcut(AccessibleEvent e) {
      // Stays null, meaning no shortcut, when there is no label, the label text is null, or
      // findMnemonic returns the NUL character.
      String accel = null;
      Label label = combo.getLabelWidget();
      if (label != null) {
        String text = label.getText();
        if (text != null) {
          char mnemonic = combo.findMnemonic(text);
          if (mnemonic != '\0') {
            // For example, a mnemonic of 'N' gives "Alt+N".
            accel = "Alt+" + mnemonic;
          }
        }
      }
      e.result = accel;
    }

    @Override
    public final void getHelp(AccessibleEvent e) {
      // Help is whatever getToolTipText returns, with no label involved.
      e.result = combo.getToolTipText();
    }
  }
