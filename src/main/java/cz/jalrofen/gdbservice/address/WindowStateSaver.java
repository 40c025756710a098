/*
 * Writes the settings window's size and maximized flag to the user settings on each resize event.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Uklada velikost okna nastaveni a priznak maximalizace.
 */
final class WindowStateSaver
    extends ControlAdapter
{
    private PreferencesDialog owner;

    WindowStateSaver( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void controlResized( ControlEvent e)
    {
        Point size = owner.shell.getSize();
        boolean maximized = owner.shell.getMaximized();
        // the size is kept only while the window is not maximized
        if ( !maximized) {
            AppConfig.settings.setUserString( "preference.size.x", String.valueOf( size.x));
            AppConfig.settings.setUserString( "preference.size.y", String.valueOf( size.y));
        }
        // The flag is written on every resize, both ways, so un-maximizing also resets it to "0".
        AppConfig.settings.setUserString( "preference.maximized", maximized ? "1" : "0");
    }
}
