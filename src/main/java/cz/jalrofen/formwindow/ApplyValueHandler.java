package cz.jalrofen.formwindow;

final class ApplyValueHandler implements org.eclipse.swt.d.A {
    
   private PrintPreview owner;   
    
    ApplyValueHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.z e) {
        // Shows targetSheet as it stands; no range check is made here.
        owner.showSheet(owner.targetSheet);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.z e) {
        
    }
}
