package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * Posluchač ukládá šířky sloupců tabulky do nastavení aplikace.
 */
final class ColumnWidthListener implements org.eclipse.swt.d.C {
    private AddressList owner;

    ColumnWidthListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
        // Does nothing while no table exists.
        if (owner.table != null) {
            for (org.eclipse.swt.widgets.O col : owner.table.B()) {
                try {
                    // Each column's key ends with its data value. A failure on one column is
                    // ignored so the remaining widths still get saved.
                    AppConfig.settings.set("address.list.COLUMN.WIDTH." + col.getData(), String.valueOf(col.g()));
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void b() {
    }
}
