/*
 * When the owning shell closes, saves each table column's width as a user setting whose key ends
 * with the column's data value; activation and deactivation do nothing.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * Posluchač ukládá šířky sloupců tabulky do nastavení aplikace.
 */
final class ColumnWidthListener extends org.eclipse.swt.events.ShellAdapter {
    private AddressList owner;

    ColumnWidthListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void shellActivated(org.eclipse.swt.events.ShellEvent event) {
    }

    @Override
    public void shellClosed(org.eclipse.swt.events.ShellEvent event) {
        // With no table, nothing is saved.
        if (owner.table != null) {
            for (org.eclipse.swt.widgets.TableColumn col : owner.table.getColumns()) {
                try {
                    // A column whose width fails to save is skipped, and the remaining columns are
                    // still stored.
                    AppConfig.settings.setUserString("address.list.COLUMN.WIDTH." + col.getData(), String.valueOf(col.getWidth()));
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void shellDeactivated(org.eclipse.swt.events.ShellEvent event) {
    }
}
