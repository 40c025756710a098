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
     * Dispatches by source: pop-up shell to handlePopupEvent, text to handleTextEvent, popupControl to
     * handleSelection, button to handleButtonEvent, the dropdown itself to handleDropdownEvent. Its shell
     * counts as focus leaving.
     */
    @Override
    public final void handleEvent(Event event) {
      // Events of the pop-up shell.
      if (dropdown.popup == event.widget) dropdown.handlePopupEvent(event);
      else if (dropdown.text == event.widget) dropdown.handleTextEvent(event);
      // Selection in the pop-up contents.
      else if (dropdown.popupControl == event.widget) dropdown.handleSelection(event);
      // Events of the drop-down button.
      else if (dropdown.button == event.widget) dropdown.handleButtonEvent(event);
      else if (dropdown == event.widget) dropdown.handleDropdownEvent(event);
      // Deactivation of the shell.
      else if (dropdown.getShell() == event.widget) dropdown.handleFocus(SWT.FocusOut);
    }
  }
