package cz.jalrofen.formwindow;

final class ForwardingStateHandler implements org.eclipse.swt.d.m 
{
    
   private PrintPreview owner;  
    
    ForwardingStateHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.l e) {
        // Only callback a reaches access$000, the same as in ForwardingEventHandler.
        PrintPreview.access$000(owner,e);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.l e) {
    } 
}
