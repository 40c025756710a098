package cz.jalrofen.gdbservice.address;

/**
 * Close button handler. Closing the shell disposes it unless vetoed, which ends the event loop in
 * ClosureWindow.show(); show() then returns 0.
 */
final class ClosureCloseListener
	implements org.eclipse.swt.events.SelectionListener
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
	ClosureCloseListener(ClosureWindow parent)
	{
		super();
		owner = parent;
	}

	/**
	 * reaguje na stisk tlacitka Zavrit
	 */
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event)
	{
		// zavre okno
		owner.shell.close();
	}

	/**
	 * vychozi vyber tlacitka, bez akce
	 */
	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event)
	{
	}
}
