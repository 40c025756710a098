/*
 * Opens the localised profile help page when the help button is pressed. The owner passed to the
 * constructor is not kept, and any failure to show the help is silently dropped.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.Client;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Akce po stisku tlacitka "Nápověda".
 */
final class HelpListener
    implements SelectionListener
{
    HelpListener( PreferencesDialog owner)
    {
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        try {
            Client.showHelp( Client.localizedUrl( "help/profile.html"));
        }
        catch ( Exception ex) {
        }
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
