/*
 * Limits what can be typed into a port field to whole numbers from 1 to 65535 by passing each
 * verify event to PrintProgress.validateInteger.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.formwindow.PrintProgress;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Kontroluje zadavany text jako cele cislo v rozsahu 1 az 65535.
 */
final class PortVerifyListener
    implements VerifyListener
{
    PortVerifyListener( PreferencesDialog owner)
    {
    }

    @Override
    public final void verifyText( VerifyEvent event)
    {
        // SWT calls this before each edit is applied.
        PrintProgress.validateInteger( event, true, true, 1, Integer.valueOf( 65535));
    }
}
