/*
 * When the page field loses focus, reads its text as a sheet number and shows that sheet.
 */
package cz.jalrofen.formwindow;

final class ValueReaderHandler implements org.eclipse.swt.events.FocusListener {
    
   private FormWindow owner;    
    
    ValueReaderHandler(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void focusLost(org.eclipse.swt.events.FocusEvent e) {
        int n = owner.currentSheet;
        // Text "7" shows sheet 7; "7a" or an empty field makes valueOf throw, so n stays
        // currentSheet and the current sheet is shown again.
        try {
            n = Integer.valueOf(owner.pageField.getText());
        }
        catch (Exception ex) {
            // not a number: keep the current sheet
        }
        owner.showSheet(n);
    }
    
    @Override
	public final void focusGained(org.eclipse.swt.events.FocusEvent e) {
      
    }
    
}
