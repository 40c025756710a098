package cz.jalrofen.gdbservice.address;

final class RefreshListener implements org.eclipse.swt.events.ModifyListener {

	private AddressList owner;

	RefreshListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void modifyText(org.eclipse.swt.events.ModifyEvent e) { // zmena vybraneho filtru
		// filterFlags is set before refresh(), and FilterComparator reads it.
		owner.filterFlags = owner.filterCombo.getSelectionIndex();
		owner.refresh();
	}
}
