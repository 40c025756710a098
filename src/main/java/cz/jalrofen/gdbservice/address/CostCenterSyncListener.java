package cz.jalrofen.gdbservice.address;

/**
 * ns
 */
final class CostCenterSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	CostCenterSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * ns
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// The cost centre value goes to the ns field, which the save writes to column NS.
		form.address.ns = form.costCenterText.getText();
	}
}
