package cz.jalrofen.gdbservice.address;

/**
 * icp
 */
final class IcpSyncListener implements org.eclipse.swt.events.ModifyListener {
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
	IcpSyncListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * icp
	 * 
	 * @param event
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent event) {
		// Stored untrimmed; AddressLoadListener checks icpText for emptiness before filling
		// related fields.
		form.address.icp = form.icpText.getText();
	}
}
