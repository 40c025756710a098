package cz.jalrofen.formwindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

final class PageFieldEnterListener implements org.eclipse.swt.events.SelectionListener {
    
   private FormWindow owner; 
    
    PageFieldEnterListener(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
        // notify the page field's FocusOut listeners, which show the page typed in it
        Event ev = new Event();
        ev.widget =  owner.pageField;
        owner.pageField.notifyListeners(SWT.FocusOut,ev);
    }
    
    @Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
        // Both callbacks act alike, so either path sends the same FocusOut event to the page field.
        widgetSelected(e);
    }
}
