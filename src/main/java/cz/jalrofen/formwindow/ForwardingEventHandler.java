package cz.jalrofen.formwindow;

/**
 * Passes the first callback to PrintPreview.access$000 with its event; the second callback is
 * ignored.
 */
final class ForwardingEventHandler implements org.eclipse.swt.d.m {
    
   private PrintPreview owner;
    
    ForwardingEventHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.l e) {
        PrintPreview.access$000(owner,e);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.l e) {
    } 
}
