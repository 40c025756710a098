/*
 * Closes the input dialog's shell when its Cancel button is selected; only the OK listener sets
 * result, so open() then returns null.
 */
package cz.jalrofen.dialog;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

final class CancelListener implements SelectionListener{

   /**
    * The dialog.
    */
	private InputDialog owner;
    
   /**
    * The constructor.
    * @param owner the InputDialog
    */
    CancelListener(InputDialog owner)
    {
            this.owner = owner;
	}
    
    
    @Override
	public final void widgetSelected(SelectionEvent e)
    {
        // Closing disposes the shell, which ends the event loop in open().
        owner.shell.close(); 
    }
    
    @Override
	public final void widgetDefaultSelected(SelectionEvent e)
    {
       
    }
    
}
