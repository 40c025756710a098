package cz.jalrofen.gdbservice.address;

/**
 * Storno leaves result at 0. Closing the shell ends the loop in showDialog(), which then returns
 * 0.
 */
final class AddressCancelListener
	implements org.eclipse.swt.events.SelectionListener
{
	/**
	 * okno nadrazene tridy
	 */
	private AddressPointDialog owner = null;

	/**
	 * vytvori objekt s pristupem k nadrazene tride
	 *
	 * @param parent nadrazena trida
	 */
	AddressCancelListener(AddressPointDialog parent)
	{
		super();
		owner = parent;
	}

	/**
	 * reaguje na stisk tlacitka Storno
	 */
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event)
	{
		// close dialog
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
