/*
 * Keeps the owner's OK button enabled only while a result row is selected, and turns a default
 * selection on the table, such as a double-click or Return, into a press of that button. Both
 * handlers read getSelectionIndex(), which is -1 with no selection. Errors in widgetSelected are
 * logged; those in widgetDefaultSelected are dropped.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;

final class ButtonStateHandler implements SelectionListener {

	private AddressSearchDialog owner;
	
	ButtonStateHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		try {
			int ix = owner.resultTable.getSelectionIndex();
			if (owner.okButton != null) {
				owner.okButton.setEnabled(ix >= 0);
			}
		} catch (Exception ex) {
			owner.logger.error("address selection error", ex);
		}
	}

	/**
	 * Same enabling as widgetSelected, then a Selection event goes to okButton only if it ends up enabled.
	 */
	@Override
	public final void widgetDefaultSelected(SelectionEvent evt) {
		try {
			int ix = owner.resultTable.getSelectionIndex();
			if (owner.okButton != null) {
				owner.okButton.setEnabled(ix >= 0);
			}
			Event event = new Event();
			event.widget = owner.okButton;
			if (owner.okButton.isEnabled()) {
				owner.okButton.notifyListeners(SWT.Selection, event);
			}
		} catch (Exception ignore) {
		}
	}
}
