package cz.jalrofen.gdbservice.address;

/**
 * odbornost
 */
final class SpecializationSyncListener implements org.eclipse.swt.events.ModifyListener {
	/**
	 * predkovy formular
	 */
	private AddressDialog form;

	/**
	 * constructor
	 * 
	 * @param _form
	 *            predkovy formular
	 */
	SpecializationSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * specialization
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Reads the combo's getText(), and stores the value in address.specialization unchanged.
		form.address.specialization = form.specializationText.getText();
	}
}
