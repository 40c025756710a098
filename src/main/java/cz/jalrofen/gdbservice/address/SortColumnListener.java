/*
 * Re-sorts owner.addresses on a header click: clicking the current sort column flips the
 * direction, while clicking another column makes it the sort column with direction DOWN.
 */
package cz.jalrofen.gdbservice.address;

import java.util.Collections;
import org.eclipse.swt.SWT;

/**
 * Posluchač události požadavku na třídění dle konkrétního sloupce.
 */
final class SortColumnListener implements org.eclipse.swt.widgets.Listener {
    private AddressList owner;

    SortColumnListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(org.eclipse.swt.widgets.Event event) {
        org.eclipse.swt.widgets.TableColumn last = owner.table.getSortColumn();
        int dir, lastDir = owner.table.getSortDirection();
        org.eclipse.swt.widgets.TableColumn col = (org.eclipse.swt.widgets.TableColumn) event.widget;
        if (last == col)
            dir = (lastDir == SWT.UP) ? SWT.DOWN : SWT.UP;
        else {
            owner.table.setSortColumn(col); // nastaví sloupec třídění
            dir = SWT.DOWN;
        }
        // UP uses the column's entry in reverseSortComparators and DOWN its entry in
        // sortComparators, both found by the column's position, and clearAll then makes the
        // virtual table refill every row in the new order.
        if (dir == SWT.UP)
            Collections.sort(owner.addresses, owner.reverseSortComparators[owner.table.indexOf(col)]);
        else
            Collections.sort(owner.addresses, owner.sortComparators[owner.table.indexOf(col)]);
        owner.table.setSortDirection(dir);
        owner.table.clearAll();
    }
}
