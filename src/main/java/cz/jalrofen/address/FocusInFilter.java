package cz.jalrofen.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class FocusInFilter implements Listener {
    private AutoCompleteCombo combo;

    FocusInFilter(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void handleEvent(Event e) {
      if (combo.isDisposed()) return;

      // Only widgets in the combo's own shell cause a FocusOut, so activity in other shells is
      // ignored.
      Shell shell = ((Control) e.widget).getShell();
      if (shell == combo.getShell()) {
        combo.dispatchEvent(SWT.FocusOut);
      }
    }

  }
