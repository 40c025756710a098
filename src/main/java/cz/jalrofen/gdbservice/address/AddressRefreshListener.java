package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

final class AddressRefreshListener implements A {
	
	private AddressSearchDialog owner;
	
	AddressRefreshListener(AddressSearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Only a(z) acts, calling H() on the owner's dialogShell; b(z) does nothing.
	 */
	@Override
	public final void a(z e) {
		owner.dialogShell.H();				
	}

	@Override
	public final void b(z e) {

	}
}
