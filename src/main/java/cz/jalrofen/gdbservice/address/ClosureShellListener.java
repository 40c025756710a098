package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.core.config.ConfigStore;

/**
 * Writes the map view and window size into AppConfig.settings under exactly the keys that
 * ClosureWindow.loadViewState reads. The other two callbacks do nothing.
 */
final class ClosureShellListener
	extends org.eclipse.swt.events.ShellAdapter
{
	/**
	 * okno nadrazene tridy
	 */
	private ClosureWindow owner = null;

	/**
	 * vytvori objekt s pristupem k nadrazene tride
	 *
	 * @param parent nadrazena trida
	 */
	ClosureShellListener(ClosureWindow parent)
	{
		super();
		owner = parent;
	}

	/**
	 * nedela nic
	 */
	@Override
	public final void shellActivated(org.eclipse.swt.events.ShellEvent event)
	{
		// zadna akce
	}

	/**
	 * ulozi aktualni pohled mapy a velikost okna do konfigurace
	 */
	@Override
	public final void shellClosed(org.eclipse.swt.events.ShellEvent event)
	{
		ConfigStore props = AppConfig.settings;

		// ulozi pozici a zoom
		org.eclipse.swt.graphics.Point pos = owner.map.getCenter();
		props.setUserString("CLOSURE_VIEW_X", String.valueOf(pos.x));
		props.setUserString("CLOSURE_VIEW_Y", String.valueOf(pos.y));
		props.setUserString("CLOSURE_VIEW_SCALE", String.valueOf(owner.map.getScale()));

		// ulozi velikost okna
		org.eclipse.swt.graphics.Point dim = owner.shell.getSize();
		// The size is saved only for a non-maximized window, so the remembered size is always a
		// normal one. The maximized flag is written every time so a later normal close clears it.
		boolean maximized = owner.shell.getMaximized();
		if(!maximized)
		{
			// jen neni-li maximalizovane okno
			props.setUserString("CLOSURE_VIEW_SHELLX", String.valueOf(dim.x));
			props.setUserString("CLOSURE_VIEW_SHELLY", String.valueOf(dim.y));
		}
		props.setUserString("CLOSURE_VIEW_SHELLMAX", (maximized) ? ("1") : ("0"));
	}

	/**
	 * nedela nic
	 */
	@Override
	public final void shellDeactivated(org.eclipse.swt.events.ShellEvent event)
	{
		// zadna akce
	}
}
