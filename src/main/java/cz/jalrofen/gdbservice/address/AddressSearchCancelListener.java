package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

final class AddressSearchCancelListener implements SelectionListener {
	
	private AddressSearchDialog owner;
	
	AddressSearchCancelListener(AddressSearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Only widgetSelected acts, calling close() on the owner's dialogShell; widgetDefaultSelected does nothing.
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
		owner.dialogShell.close();				
	}

	@Override
	public final void widgetDefaultSelected(SelectionEvent e) {

	}
}
