package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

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
		org.eclipse.swt.widgets.Control focus = owner.shell.getDisplay().getFocusControl();

		// tlacitko
		if(focus instanceof org.eclipse.swt.widgets.Button)
		{
			// tlacitko se stylem SWT.PUSH zpracovava Enter samo
			if((focus.getStyle() & SWT.PUSH) == SWT.PUSH) return;
		}


		// enter
		if(event.detail == SWT.TRAVERSE_RETURN)
		{
			// vybrany zaznam v seznamu
			if((focus instanceof org.eclipse.swt.widgets.Table) &&
					(((org.eclipse.swt.widgets.Table)focus).getSelectionIndex() >= 0))
			{
				// se zvolenym zaznamem vyvola vychozi vyber
				org.eclipse.swt.widgets.Event selection = new org.eclipse.swt.widgets.Event();
				// The focused control is set as the event source so its listeners see themselves
				// as the origin.
				selection.widget = focus;
		  		focus.notifyListeners(SWT.DefaultSelection, selection);
			}
			else
			{
				// jinak presune fokus na dalsi komponentu
				focus.traverse(SWT.TRAVERSE_TAB_NEXT);
				// Cancels the default handling so Enter is not processed a second time after the
				// focus move.
				event.doit = false;
			}
		}
	}
}
