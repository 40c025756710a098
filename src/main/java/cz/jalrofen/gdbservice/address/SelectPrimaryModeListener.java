package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Zmena adresy WMS serveru vybere jako zdroj mapy webovou mapovou sluzbu.
 */
final class SelectPrimaryModeListener
    implements ModifyListener
{
    private PreferencesDialog owner;

    SelectPrimaryModeListener( PreferencesDialog owner)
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
