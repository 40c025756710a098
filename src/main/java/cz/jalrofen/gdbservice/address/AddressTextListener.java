package cz.jalrofen.gdbservice.address;

/**
 * Keeps OK enabled exactly while the field is non-empty and all digits. setEnabled is called only
 * when the state changes. Length is not limited here.
 */
final class AddressTextListener
	implements org.eclipse.swt.events.ModifyListener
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
	AddressTextListener(AddressPointDialog parent)
	{
		super();
		owner = parent;
	}

	/**
	 * reaguje na zmenu textu komponenty
	 */
	@Override
	public final void modifyText(org.eclipse.swt.events.ModifyEvent event)
	{
		// zadany text
		String idValue = owner.idField.getText();

		// validate value
		boolean validID = idValue != null && !idValue.isEmpty() && cz.jalrofen.text.Strings.isDigits(idValue);

		// updates enable state of ok button
		if(validID != owner.okButton.getEnabled())
		{
			// change of enabled state
			owner.okButton.setEnabled(validID);
		}
	}
}
