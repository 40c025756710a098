/*
 * Routes each event to the AutoCompleteCombo handler for the widget it came from, or for shell
 * events to a deferred FocusOut.
 */
package cz.jalrofen.address;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class WidgetEventRouter implements Listener {
    final AutoCompleteCombo combo;

    WidgetEventRouter(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void handleEvent(Event e) {
      if (combo.isDisposed()) return;

      // Only the first match runs, and the optional control shares handleTextEvent with the text.
      // Shell events post a FocusRunnable through asyncExec instead of sending FocusOut at once.
      if (combo.dropButton == e.widget) combo.handleDropButtonEvent(e);

      else if (combo.text == e.widget) combo.handleTextEvent(e);

      else if (combo.optionalControl != null && combo.optionalControl == e.widget) combo.handleTextEvent(e);

      else if (combo.list == e.widget) combo.handleListEvent(e);
      else if (combo.arrowArea == e.widget) combo.handleArrowEvent(e);

      else if (combo == e.widget) combo.handleSelfEvent(e);
      else if (combo.getShell() == e.widget) combo.getDisplay().asyncExec(new FocusRunnable(this));
    }
  }
