package cz.jalrofen.combo.popup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DropdownFocusFilter implements  Listener {
    private DropdownBase dropdown;

    DropdownFocusFilter(DropdownBase dropdownBase) {
      dropdown = dropdownBase;
    }

    @Override
    public final void handleEvent(Event event) {
      // Events on widgets of the dropdown's own shell trigger a FocusOut check, and
      // handleFocus decides whether focus really left.
      Shell shell = ((Control) event.widget).getShell();
      if (shell == dropdown.getShell()) dropdown.handleFocus(SWT.FocusOut);
    }
  }
