package cz.jalrofen.gdbservice.address;

/**
 * Handles Enter in the closure window. A focused Table control with getSelectionIndex() >= 0 gets an event with itself
 * as source. Any other control passes focus on and the key is consumed.
 */
final class ClosureTraverseListener
	implements org.eclipse.swt.events.TraverseListener
{
	/**
	 * okno nadrazene tridy
	 */
	private ClosureWindow owner = null;

	/**
	 * vytvori objekt s pristupem k nadrazene tride
	 *
	 * @param parent nadrazena trida
	 */
	ClosureTraverseListener(ClosureWindow parent)
	{
		super();
		owner = parent;
	}

	/**
	 * reaguje na klavesu
	 */
	@Override
	public final void keyTraversed(org.eclipse.swt.events.TraverseEvent event)
	{
		// komponenta s fokusem
		org.eclipse.swt.widgets.Control t = owner.shell.getDisplay().getFocusControl();

		// tlacitko
		if(t instanceof org.eclipse.swt.widgets.Button)
		{
			org.eclipse.swt.widgets.Button b = (org.eclipse.swt.widgets.Button)t;

			// tlacitko se stylem 8 zpracovava Enter samo
			if((b.getStyle() & 8) == 8) return;
		}


		// enter
		if(event.detail == 4)
		{
			// vybrany zaznam v seznamu
			if((t instanceof org.eclipse.swt.widgets.Table) &&
					(((org.eclipse.swt.widgets.Table)t).getSelectionIndex() >= 0))
			{
				// se zvolenym zaznamem vyvola vychozi vyber
				org.eclipse.swt.widgets.Event tte = new org.eclipse.swt.widgets.Event();
				// The focused control is set as the event source so its listeners see themselves
				// as the origin.
				tte.widget = t;
		  		t.notifyListeners(14, tte);
			}
			else
			{
				// jinak presune fokus na dalsi komponentu
				t.traverse(16);
				// Cancels the default handling so Enter is not processed a second time after the
				// focus move.
				event.doit = false;
			}
		}
	}
}
