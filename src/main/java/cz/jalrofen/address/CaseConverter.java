/*
 * Keeps an AutoCompleteCombo's text in upper case while its upper-case mode is on, saving and
 * restoring the selection around the rewrite.
 */
package cz.jalrofen.address;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;

final class CaseConverter implements ModifyListener {
    private AutoCompleteCombo combo;

    CaseConverter(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void modifyText(ModifyEvent e) {
      try {
        String oldText = combo.text.getText();
        String newText = oldText;
        if (combo.isUpperCaseMode()) newText = oldText.toUpperCase();

        if (combo.isUpperCaseMode()) newText = oldText.toUpperCase();

        // The selection is read before setText, which can move the caret, and the saved range is
        // restored even when the text did not change.
        Point saveRange = combo.text.getSelection();

        if (!newText.equals(oldText)) combo.text.setText(newText);

        combo.setSelectionRange(saveRange);
      } catch (Throwable t) {
      }
    }

  }
