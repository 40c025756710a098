package cz.jalrofen.gdbservice.address;

import java.util.Collections;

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
        // 128 a 1024 jsou směry třídění tabulky
        if (last == col)
            dir = (lastDir == 128) ? 1024 : 128;
        else {
            owner.table.setSortColumn(col); // nastaví sloupec třídění
            dir = 1024;
        }
        // Both comparator arrays are indexed by column position, so their order must match the
        // table's columns.
        if (dir == 128)
            Collections.sort(owner.addresses, owner.reverseSortComparators[owner.table.indexOf(col)]);
        else
            Collections.sort(owner.addresses, owner.sortComparators[owner.table.indexOf(col)]);
        owner.table.setSortDirection(dir);
        owner.table.clearAll();
    }
}
