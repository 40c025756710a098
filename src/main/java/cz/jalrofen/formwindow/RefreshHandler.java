package cz.jalrofen.formwindow;

final class RefreshHandler implements org.eclipse.swt.d.A {
    
   private PrintPreview owner;    
    
    RefreshHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.z e) {
        // Only the first callback acts; b leaves the shell untouched.
        owner.shell.H();
    }
    
    @Override
	public final void b(org.eclipse.swt.d.z e) {
        
    }
    
}
