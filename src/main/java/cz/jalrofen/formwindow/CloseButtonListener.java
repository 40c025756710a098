/*
 * Selecting the button closes the owner's shell, so the shell's own close handling runs; default
 * selection is left unhandled.
 */
package cz.jalrofen.formwindow;

final class CloseButtonListener implements org.eclipse.swt.events.SelectionListener {
    
   private FormWindow owner;    
    
    CloseButtonListener(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
        owner.shell.close();
    }
    
    @Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
        
    }
    
}
