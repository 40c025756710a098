package cz.jalrofen.gdbservice.address;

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
		Control w = owner.dialogShell.getDisplay().getFocusControl();
		if (w instanceof Button) {
			Button shell = (Button) w;
			// focused widget with style bit 8 handles the key itself
			if ((shell.getStyle() & 8) == 8) {
				return;
			}
		}
		// 4 = SWT.TRAVERSE_RETURN
		if (e.detail == 4) {
			// On Return, a Table with non-negative getSelectionIndex() gets event 14 and the key stops there.
			if (w instanceof Table) {
				Table t = (Table) w;
				if (t.getSelectionIndex() >= 0) {
					Event event = new Event();
					event.widget = t;
					// 14 = SWT.DefaultSelection
					t.notifyListeners(14, event);
					return;
				}
			}
			// Otherwise doit is cleared and w traverses onward; other details pass untouched.
			e.doit = false;
			// 16 = SWT.TRAVERSE_TAB_NEXT
			w.traverse(16);
		}
	}
}
