/*
 * Fills in a table row's text on demand from the combo's items array, using the row's table index
 * as the array index.
 */
package cz.jalrofen.address;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class ItemTextListener implements Listener {

    private AutoCompleteCombo combo;

    ItemTextListener(AutoCompleteCombo autoCompleteCombo) {
      combo = autoCompleteCombo;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
          TableItem item = (TableItem) event.item;
          Table table = (Table) event.widget;
          // The table index must line up with combo.items for the right value to appear.
          int index = table.indexOf(item);
          // show the combo's value for this row as the item's text
          String text = combo.items[index] instanceof String ? (String) combo.items[index] : String.valueOf(combo.items[index]);
          item.setText(new String[] { text });
        } catch (Throwable e) {
        }
    }

  }
