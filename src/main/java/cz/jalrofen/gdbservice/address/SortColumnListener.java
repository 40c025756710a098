package cz.jalrofen.gdbservice.address;

import java.util.Collections;

/**
 * Posluchač události požadavku na třídění dle konkrétního sloupce.
 */
final class SortColumnListener implements org.eclipse.swt.widgets.y {
    private AddressList owner;

    SortColumnListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void a(org.eclipse.swt.widgets.n event) {
        org.eclipse.swt.widgets.O last = owner.table.M();
        int dir, lastDir = owner.table.N();
        org.eclipse.swt.widgets.O col = (org.eclipse.swt.widgets.O) event.u;
        // 128 a 1024 jsou směry třídění tabulky
        if (last == col)
            dir = (lastDir == 128) ? 1024 : 128;
        else {
            owner.table.b(col); // nastaví sloupec třídění
            dir = 1024;
        }
        // Both comparator arrays are indexed by column position, so their order must match the
        // table's columns.
        if (dir == 128)
            Collections.sort(owner.addresses, owner.reverseSortComparators[owner.table.a(col)]);
        else
            Collections.sort(owner.addresses, owner.sortComparators[owner.table.a(col)]);
        owner.table.l(dir);
        owner.table.g();
    }
}
