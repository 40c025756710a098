/*
 * On each event it receives, hands the owning popup's columnWidths field back to that popup's
 * setColumnWidths.
 */
package cz.jalrofen.address;

/**
 * Reapplies the current column widths.
 */
final class ColumnWidthRefreshListener implements org.eclipse.swt.widgets.Listener {

  private ListPopup owner;

  ColumnWidthRefreshListener(ListPopup owner) { this.owner = owner; }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event e) {
    owner.setColumnWidths(owner.columnWidths);
  }

}
