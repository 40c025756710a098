package cz.jalrofen.combo.popup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DropdownEventRouter implements Listener {

    private DropdownBase dropdown;

    DropdownEventRouter(DropdownBase dropdownBase) {
      dropdown = dropdownBase;
    }

    /**
     * Dispatches by source: pop-up shell to handleFocusOut, text to handleKeyEvent, anchor to
     * handleSelection, list to handleToggle, the dropdown itself to handleDispose. Its shell
     * counts as focus leaving.
     */
    @Override
    public final void handleEvent(Event event) {
      // Events of the pop-up shell.
      if (dropdown.popup == event.widget) dropdown.handleFocusOut(event);
      else if (dropdown.text == event.widget) dropdown.handleKeyEvent(event);
      // Selection in the pop-up contents.
      else if (dropdown.anchor == event.widget) dropdown.handleSelection(event);
      // Events of the drop-down button.
      else if (dropdown.list == event.widget) dropdown.handleToggle(event);
      else if (dropdown == event.widget) dropdown.handleDispose(event);
      // Deactivation of the shell.
      else if (dropdown.getShell() == event.widget) dropdown.handleShellEvent(SWT.FocusOut);
    }
  }
