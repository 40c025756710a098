/*
 * Closes the DatabasePathDialog shell without touching its result. open() therefore returns the
 * initial 0, and nothing is written to the settings.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Zavre dialog bez ulozeni zmen.
 */
final class CancelListener
    implements SelectionListener
{
    private DatabasePathDialog owner;

    CancelListener( DatabasePathDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        owner.shell.close();
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
