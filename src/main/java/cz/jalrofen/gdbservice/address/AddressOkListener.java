package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;

/**
 * Validates the code and loads the address. On any failure it logs, shows the error and keeps the
 * dialog open. Only success sets result to 1 and closes the dialog.
 */
final class AddressOkListener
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
	AddressOkListener(AddressPointDialog parent)
	{
		super();
		owner = parent;
	}

	/**
	 * reaguje na stisk tlacitka OK
	 */
	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event)
	{
		// nacte zadany kod
		String idValue = owner.idField.getText();
		if((idValue == null) || "".equals(idValue))
		{
			// check for empty field
			return;
		}

		try
		{
			// check for ID validity
			if(!cz.jalrofen.text.Strings.isDigits(idValue)) throw new Exception("Zadaný text není číslo");
			// Digit-only text can still exceed the int range, for example "3000000000". The parse
			// then fails and the catch below shows the error.
			owner.addressId = Integer.parseInt(idValue);
			// Called as an existence check. An unknown code throws, and the returned Address is
			// not kept.
			owner.loadAddress();
		}
		catch(Exception connError)
		{
			// application error logger
            cz.jalrofen.app.AppConfig.logger.error("address point not found for ID=" + owner.addressId, connError);

			// zobrazi chybu
			LocalisedUi.showError(connError);

			// dialog zustava otevreny
			return;
		}

		// potvrzeno
		owner.result = 1;

		// closes shell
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
