/*
 * Keeps the closures table's show button in step with the table selection, and turns a
 * double-click on a row into a press of that button.
 */
package cz.jalrofen.gdbservice.address;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;

/**
 * Nastavi povoleni tlacitka pro editaci uzavirky.
 */
final class ButtonStateListener
    implements SelectionListener
{
    private PreferencesDialog owner;

    ButtonStateListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected( SelectionEvent e)
    {
        // The button is enabled only while a row is selected, because getSelectionIndex returns -1
        // when no row is selected.
        owner.showButton.setEnabled( owner.closuresTable.getSelectionIndex() >= 0);
    }

    @Override
    public final void widgetDefaultSelected( SelectionEvent e)
    {
        // dvojklik vyvola akci tlacitka
        Event action = new Event();
        action.widget = owner.showButton;
        // The synthetic Selection event runs the button's selection listeners as if the user had
        // clicked it.
        owner.showButton.notifyListeners( SWT.Selection, action);
    }
}
