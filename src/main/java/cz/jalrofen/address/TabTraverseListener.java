package cz.jalrofen.address;

import org.eclipse.swt.widgets.a;

/**
 * Přesun na další prvek při stisku klávesy Enter.
 */
final class TabTraverseListener implements org.eclipse.swt.d.F {

	/** Formulář s poli adresy. */
	private AddressDialog form;

	/**
	 * Konstruktor třídy.
	 * @param form formulář s poli adresy
	 */
	TabTraverseListener(final AddressDialog form) {
		super();
		this.form = form;
	}

	/**
	 * Obsluha procházení prvků.
	 * @see org.eclipse.swt.d.F#a(org.eclipse.swt.d.E)
	 */
	@Override
	public final void a(final org.eclipse.swt.d.E e) {
		org.eclipse.swt.widgets.f c = form.dialogShell.getDisplay().t();

		// u prvku se stylem 8 ponechat vychozi chovani
		if (c instanceof a) {
			a lst = (a)c;
			if ((lst.getStyle() & 8) == 8) {
				return;
			}
		}

		// 4 = traverse return (Enter)
		if (e.f == 4) {
			// na poslednim poli vyvolat vyber tlacitka OK
			boolean okDefault = (c == form.orientationNumberField);
			if (okDefault) {
				org.eclipse.swt.widgets.n ne = new org.eclipse.swt.widgets.n();
				ne.u = form.okButton;
				form.okButton.notifyListeners(13, ne);
			}

			// posunout fokus na dalsi prvek (16 = traverse tab next)
			c.traverse(16);
			e.e = false;
			// preskocit widgety s flagem SKIP_TRAVERSE_TAB_NEXT
			c = form.dialogShell.getDisplay().t();
			while (c.getData("SKIP_TRAVERSE_TAB_NEXT") != null) {
				c.traverse(16);
				c = form.dialogShell.getDisplay().t();
			}
		}
	}
}
