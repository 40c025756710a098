package cz.jalrofen.formwindow;

final class LastSheetListener implements org.eclipse.swt.events.SelectionListener {
    
   private FormWindow owner;   
    
    LastSheetListener(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
        // Shows sheetCount as it stands; no range check is made here.
        owner.showSheet(owner.sheetCount);
    }
    
    @Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
        
    }
}
