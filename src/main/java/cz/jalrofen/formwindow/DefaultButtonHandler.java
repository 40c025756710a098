package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.n;

final class DefaultButtonHandler implements org.eclipse.swt.d.A {
    
   private PrintPreview owner; 
    
    DefaultButtonHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.z e) {
        // notify the page field's listeners of event type 16
        n ev = new n();
        ev.u =  owner.pageField;
        owner.pageField.notifyListeners(16,ev);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.z e) {
        // Both callbacks act alike, so either path sends the same event 16 to the page field.
        a(e);
    }
}
