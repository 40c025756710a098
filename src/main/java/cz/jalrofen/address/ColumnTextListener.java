package cz.jalrofen.address;

/**
 * Sets the text and colors of a table item from the owner's items.
 */
final class ColumnTextListener implements org.eclipse.swt.widgets.Listener {

  private ListPopup owner;

  ColumnTextListener(ListPopup owner) { this.owner = owner; }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event e) {
    // Any failure, such as a row index beyond the end of items, leaves the row unset and is not
    // propagated.
    try {

      org.eclipse.swt.widgets.TableItem item = (org.eclipse.swt.widgets.TableItem)e.item;
      org.eclipse.swt.widgets.Table table = (org.eclipse.swt.widgets.Table)e.widget;
      // The row index selects the entry in owner.items; each row gets a single text column.
      int index = table.indexOf(item);

      // set column text
      item.setText(new String[] { (String)owner.items.get(index) });

      // set row colors
      item.setBackground(owner.defaultBackground);
      item.setForeground(owner.defaultForeground);

    } catch (Throwable ex) { }
  }

}
