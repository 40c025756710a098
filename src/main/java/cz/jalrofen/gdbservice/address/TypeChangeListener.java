package cz.jalrofen.gdbservice.address;

/**
 * zmena typu
 */
final class TypeChangeListener implements org.eclipse.swt.events.ModifyListener {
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
	TypeChangeListener(AddressDialog _form) {
		form = _form;
	}

	/**
	 * change
	 * 
	 * @param arg0
	 *            event
	 */
	@Override
	public final void modifyText(final org.eclipse.swt.events.ModifyEvent arg0) {
		// Type is the combo index plus one, so the third entry gives type 3.
		form.address.type = form.typeCombo.getSelectionIndex() + 1;
		// Only type 3 shows area, location, ICP, specialization, cost centre and the reuse button.
		boolean b = (form.address.type == 3);
		form.areaLabel.setVisible(b);
		form.areaText.setVisible(b);
		form.locationLabel.setVisible(b);
		form.locationText.setVisible(b);
		form.icpLabel.setVisible(b);
		form.icpText.setVisible(b);
		form.specializationLabel.setVisible(b);
		form.specializationText.setVisible(b);
		form.costCenterLabel.setVisible(b);
		form.costCenterText.setVisible(b);
		form.reuseButton.setVisible(b);
	}
}
