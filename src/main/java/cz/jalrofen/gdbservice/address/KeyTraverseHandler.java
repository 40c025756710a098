package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

final class KeyTraverseHandler implements TraverseListener {

	private AddressSearchDialog owner;
	
	KeyTraverseHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void keyTraversed(TraverseEvent e) {
		Control focus = owner.dialogShell.getDisplay().getFocusControl();
		if (focus instanceof Button) {
			// a focused push button handles the key itself
			if ((focus.getStyle() & SWT.PUSH) == SWT.PUSH) {
				return;
			}
		}
		if (e.detail == SWT.TRAVERSE_RETURN) {
			// On Return, a Table with non-negative getSelectionIndex() gets a DefaultSelection event and the key stops there.
			if (focus instanceof Table) {
				Table table = (Table) focus;
				if (table.getSelectionIndex() >= 0) {
					Event event = new Event();
					event.widget = table;
					table.notifyListeners(SWT.DefaultSelection, event);
					return;
				}
			}
			// Otherwise doit is cleared and focus traverses onward; other details pass untouched.
			e.doit = false;
			focus.traverse(SWT.TRAVERSE_TAB_NEXT);
		}
	}
}
