/*
 * Accepts any event and does nothing with it, and the AutoCompleteCombo passed in is ignored.
 */
package cz.jalrofen.address;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NoopListener implements Listener {
    NoopListener(AutoCompleteCombo autoCompleteCombo) {
    }

    @Override
    public final void handleEvent(Event e) {
    }
  }
