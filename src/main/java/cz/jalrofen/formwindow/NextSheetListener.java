/*
 * Moves the form window to the next sheet when its button is selected, by calling showSheet with
 * currentSheet + 1; no range check is made here.
 */
package cz.jalrofen.formwindow;

final class NextSheetListener implements org.eclipse.swt.events.SelectionListener {
    
   private FormWindow owner;      
    
    NextSheetListener(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
        owner.showSheet(owner.currentSheet + 1);
    }
    
    @Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
        
    }
}
