package cz.jalrofen.formwindow;

final class ForwardingRefreshHandler implements org.eclipse.swt.d.m 
{
    
   private PrintPreview owner; 
    
    ForwardingRefreshHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
  
    @Override
	public final void a(org.eclipse.swt.d.l e) {
        // Forwards only callback a to access$000; callback b does nothing.
        PrintPreview.access$000(owner,e);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.l e) {
    }
}
