package cz.jalrofen.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Přesun na další prvek při stisku klávesy Enter.
 */
final class TabTraverseListener implements org.eclipse.swt.events.TraverseListener {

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
	 * @see org.eclipse.swt.events.TraverseListener#keyTraversed(org.eclipse.swt.events.TraverseEvent)
	 */
	@Override
	public final void keyTraversed(final org.eclipse.swt.events.TraverseEvent e) {
		org.eclipse.swt.widgets.Control c = form.dialogShell.getDisplay().getFocusControl();

		// u tlacitka se stylem SWT.PUSH ponechat vychozi chovani
		if (c instanceof Button) {
			Button button = (Button)c;
			if ((button.getStyle() & SWT.PUSH) == SWT.PUSH) {
				return;
			}
		}

		if (e.detail == SWT.TRAVERSE_RETURN) {
			// na poslednim poli vyvolat vyber tlacitka OK
			boolean okDefault = (c == form.orientationNumberField);
			if (okDefault) {
				org.eclipse.swt.widgets.Event ne = new org.eclipse.swt.widgets.Event();
				ne.widget = form.okButton;
				form.okButton.notifyListeners(SWT.Selection, ne);
			}

			// posunout fokus na dalsi prvek
			c.traverse(SWT.TRAVERSE_TAB_NEXT);
			e.doit = false;
			// preskocit widgety s flagem SKIP_TRAVERSE_TAB_NEXT
			c = form.dialogShell.getDisplay().getFocusControl();
			while (c.getData("SKIP_TRAVERSE_TAB_NEXT") != null) {
				c.traverse(SWT.TRAVERSE_TAB_NEXT);
				c = form.dialogShell.getDisplay().getFocusControl();
			}
		}
	}
}
