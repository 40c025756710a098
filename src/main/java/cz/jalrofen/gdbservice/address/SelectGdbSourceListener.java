/*
 * Any edit of the watched text field selects the geographic database as the map source. It does so
 * by checking that radio and clearing the WMS one, so exactly one source stays selected.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Zmena cesty k souboru vybere jako zdroj mapy geografickou databazi.
 */
final class SelectGdbSourceListener
    implements ModifyListener
{
    private PreferencesDialog owner;

    SelectGdbSourceListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void modifyText( ModifyEvent e)
    {
        owner.gdbRadio.setSelection( true);
        owner.wmsRadio.setSelection( false);
    }
}
