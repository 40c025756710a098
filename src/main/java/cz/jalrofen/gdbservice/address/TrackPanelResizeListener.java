package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * Ukládá velikost okna do nastavení aplikace, pokud okno není maximalizované.
 */
final class TrackPanelResizeListener implements org.eclipse.swt.d.b {
    private AddressList owner;

    TrackPanelResizeListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        org.eclipse.swt.e.u size = owner.shell.getSize();
        boolean maxed = owner.shell.A();
        // A maximised size is not saved, so the stored size stays the one last used while
        // unmaximised.
        if (!maxed) {
            // Width and height are stored as decimal strings under separate keys.
            AppConfig.settings.set("address.list.SizeX", String.valueOf(size.a));
            AppConfig.settings.set("address.list.SizeY", String.valueOf(size.b));
        }
    }
}
