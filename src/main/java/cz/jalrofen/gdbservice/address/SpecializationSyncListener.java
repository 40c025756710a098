package cz.jalrofen.gdbservice.address;

/**
 * odbornost
 */
final class SpecializationSyncListener implements org.eclipse.swt.d.q {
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
	 * @param arg0
	 *            event
	 */
	@Override
	public final void a(final org.eclipse.swt.d.p arg0) {
		// Reads e() rather than B(), and stores the value in address.specialization unchanged.
		form.address.specialization = form.specializationText.e();
	}
}
