package cz.jalrofen.formwindow;

final class ValueReaderHandler implements org.eclipse.swt.d.h {
    
   private PrintPreview owner;    
    
    ValueReaderHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a() {
        int n = owner.currentSheet;
        try {
            // Empty, non-numeric or out-of-int text such as "99999999999" throws and keeps
            // currentSheet, while "-3" passes through as -3.
            n = Integer.valueOf(owner.pageField.B());
        }
        catch (Exception ex) {
            // not a number: keep the current sheet
        }
        owner.showSheet(n);
    }
    
    @Override
	public final void a(org.eclipse.swt.d.g e) {
      
    }
    
}
