package cz.jalrofen.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

final class ComboKeyHandler extends KeyAdapter {
    private AutoCompleteCombo combo;

    ComboKeyHandler(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
      // Delete, the arrow keys and Backspace on empty text skip filtering. They only preselect the
      // first match when nothing is selected.
      if (e.keyCode == SWT.DEL || e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP
          || (e.keyCode == SWT.BS && combo.text.getText().isEmpty())) {
        // select the first match if nothing is selected and fire the pending modify event once
        if (combo.autoComplete && !combo.suppressed) {
          if (combo.list.getSelectionIndex() < 0) {
            int index = combo.findMatchIndex(combo.text.getText(), 0);
            if (index >= 0)
              combo.list.setSelection(index);
          }
          // The Modify event is sent only while suppressed is false, and setting the flag first marks
          // that notification as done.
          combo.setSuppressed(true);
          combo.notifyListeners(SWT.Modify, new Event());
        }
        return;
      }
      // Right, Left, Tab and Enter neither filter nor change the list.
      if (e.keyCode == SWT.ARROW_RIGHT) return;
      if (e.keyCode == SWT.ARROW_LEFT) return;
      if (e.keyCode == SWT.TAB) return;
      if (e.character == SWT.CR) return;
      if (combo.autoComplete) {
        // The finally block still sends the Modify event when applyFilter throws.
        try {
          combo.applyFilter(combo.filtered);
        } finally {
          if (!combo.suppressed) {
            combo.setSuppressed(true);
            combo.notifyListeners(SWT.Modify, new Event());
          }
        }
      } else {
        int index = combo.findMatchIndex(combo.text.getText(), 0);
        if (index >= 0)
          combo.list.setSelection(index);
      }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
      // Only keys pressed without modifiers adjust the selection.
      if (e.stateMask != SWT.NONE) return;
      if (e.keyCode == SWT.DEL) return;
      if (e.keyCode == SWT.BS) {
        Point selectionRange = combo.getSelectionRange();
        // Moves the selection start back one character, clamped at 0. For example x=5 becomes 4
        // and x=0 stays 0.
        final int i = Math.max(0, selectionRange.x - 1);
        selectionRange = new Point(i, selectionRange.y);
        combo.setSelectionRange(selectionRange);
      }
    }

  }
