/*
 * Closes the preferences shell when the cancel button is selected; this listener itself saves
 * nothing.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Zavre okno bez ulozeni zmen.
 */
final class PreferencesCancelListener
    implements SelectionListener
{
    private PreferencesDialog owner;

    PreferencesCancelListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        // Closing the shell still fires any shell-close listeners registered on it.
        owner.shell.close();
    }

    /**
     * Default selection is ignored.
     */
    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
    }
}
