package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Zmena adresy WMS serveru vybere jako zdroj mapy webovou mapovou sluzbu.
 */
final class SelectWmsSourceListener
    implements ModifyListener
{
    private PreferencesDialog owner;

    SelectWmsSourceListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void modifyText( ModifyEvent e)
    {
        owner.wmsRadio.setSelection( true);
        owner.gdbRadio.setSelection( false);
    }
}
