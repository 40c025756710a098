package cz.jalrofen.address;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.N;
import org.eclipse.swt.widgets.P;

/**
 * Sets each row's text from combo.items at the row's index. A value that is not a String is shown
 * through String.valueOf, so null shows as "null".
 */
final class SelectItemListener implements Listener {

    private AutoCompleteCombo combo;

    SelectItemListener(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
          P item = (P) event.item;
          N table = (N) event.widget;
          int index = table.a(item);
          // show the combo's value for this row as the item's text
          String text = combo.items[index] instanceof String ? (String) combo.items[index] : String.valueOf(combo.items[index]);
          item.a(new String[] { text });
        } catch (Throwable e) {
        }
    }

  }
