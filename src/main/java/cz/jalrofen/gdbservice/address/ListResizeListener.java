/*
 * On each resize of the owner's shell, saves its width and height as user settings unless it is
 * maximized, so the stored size remains the last size the shell had while not maximized.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * Ukládá velikost okna do nastavení aplikace, pokud okno není maximalizované.
 */
final class ListResizeListener extends org.eclipse.swt.events.ControlAdapter {
    private AddressList owner;

    ListResizeListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void controlResized(org.eclipse.swt.events.ControlEvent e) {
        org.eclipse.swt.graphics.Point size = owner.shell.getSize();
        boolean maxed = owner.shell.getMaximized();
        if (!maxed) {
            AppConfig.settings.setUserString("address.list.SizeX", String.valueOf(size.x));
            AppConfig.settings.setUserString("address.list.SizeY", String.valueOf(size.y));
        }
    }
}
