package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.d.E;
import org.eclipse.swt.d.F;
import org.eclipse.swt.widgets.N;
import org.eclipse.swt.widgets.a;
import org.eclipse.swt.widgets.f;
import org.eclipse.swt.widgets.n;

final class KeyTraverseHandler implements F {

	private AddressSearchDialog owner;
	
	KeyTraverseHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a(E e) {
		f w = owner.dialogShell.getDisplay().t();
		if (w instanceof a) {
			a shell = (a) w;
			// focused widget with style bit 8 handles the key itself
			if ((shell.getStyle() & 8) == 8) {
				return;
			}
		}
		// 4 = SWT.TRAVERSE_RETURN
		if (e.f == 4) {
			// On Return, an N with non-negative K() gets event 14 and the key stops there.
			if (w instanceof N) {
				N t = (N) w;
				if (t.K() >= 0) {
					n event = new n();
					event.u = t;
					// 14 = SWT.DefaultSelection
					t.notifyListeners(14, event);
					return;
				}
			}
			// Otherwise e.e is cleared and w traverses onward; other details pass untouched.
			e.e = false;
			// 16 = SWT.TRAVERSE_TAB_NEXT
			w.traverse(16);
		}
	}
}
