package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Event;

final class PageFieldEnterListener implements org.eclipse.swt.events.SelectionListener {
    
   private FormWindow owner; 
    
    PageFieldEnterListener(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
        // notify the page field's listeners of event type 16
        Event ev = new Event();
        ev.widget =  owner.pageField;
        owner.pageField.notifyListeners(16,ev);
    }
    
    @Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
        // Both callbacks act alike, so either path sends the same event 16 to the page field.
        widgetSelected(e);
    }
}
