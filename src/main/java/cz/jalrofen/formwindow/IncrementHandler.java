package cz.jalrofen.formwindow;

final class IncrementHandler implements org.eclipse.swt.d.A {
    
   private PrintPreview owner;      
    
    IncrementHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.z e) {
        // There is no bound check here; currentSheet + 1 goes to showSheet as it is.
        owner.showSheet(owner.currentSheet + 1);
    }
    
    @Override
	public final void b(org.eclipse.swt.d.z e) {
        
    }
}
