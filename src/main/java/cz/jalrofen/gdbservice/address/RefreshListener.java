package cz.jalrofen.gdbservice.address;

final class RefreshListener implements org.eclipse.swt.d.q {

	private AddressList owner;

	RefreshListener(AddressList owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.eclipse.swt.d.p e) { // zmena vybraneho filtru
		// filterFlags is set before refresh(), and FilterComparator reads it.
		owner.filterFlags = owner.filterCombo.p_();
		owner.refresh();
	}
}
