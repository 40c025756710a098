package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;

/**
 * Enter in the code field triggers the OK listeners. AddressOkListener repeats its own empty and
 * digit checks. In every case focus moves on and the key is consumed.
 */
final class AddressTraverseListener
	implements org.eclipse.swt.events.TraverseListener
{
	/**
	 * okno nadrazene tridy
	 */
	private AddressPointDialog owner = null;

	/**
	 * vytvori objekt s pristupem k nadrazene tride
	 *
	 * @param parent nadrazena trida
	 */
	AddressTraverseListener(AddressPointDialog parent)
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
		org.eclipse.swt.widgets.Control current = owner.shell.getDisplay().getFocusControl();

		// tlacitko
		if(current instanceof org.eclipse.swt.widgets.Button)
		{
			org.eclipse.swt.widgets.Button button = (org.eclipse.swt.widgets.Button)current;

			// tlacitko se stylem SWT.PUSH zpracovava Enter samo
			if((button.getStyle() & SWT.PUSH) == SWT.PUSH) return;
		}

		// enter
		if(event.detail == SWT.TRAVERSE_RETURN)
		{
			if(current == owner.idField)
			{
				// v poli kodu vyvola stisk tlacitka OK
				org.eclipse.swt.widgets.Event selectionEvent = new org.eclipse.swt.widgets.Event();
				// The OK button is set as the event source so its listeners see the button as the
				// origin.
				selectionEvent.widget = owner.okButton;
		  		owner.okButton.notifyListeners(SWT.Selection, selectionEvent);
			}
			current.traverse(SWT.TRAVERSE_TAB_NEXT);
			// Cancels the default handling so Enter is not processed a second time.
			event.doit = false;
		}
	}
}
