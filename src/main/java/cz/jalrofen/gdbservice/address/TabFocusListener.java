package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.FocusAdapter;

/**
 * Posluchac fokusu zalozek okna nastaveni. Enter a Escape obsluhuje ShellTraverseListener, zde se
 * nic dalsiho nedeje.
 */
final class TabFocusListener
    extends FocusAdapter
{
    TabFocusListener( PreferencesDialog owner)
    {
    }
}
