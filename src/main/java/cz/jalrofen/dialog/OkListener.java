package cz.jalrofen.dialog;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

final class OkListener implements SelectionListener{

   /**
    * The dialog.
    */
    private InputDialog owner;
    
   /**
    * The constructor.
    * @param owner the  Dialog
    */
    OkListener(InputDialog owner)
    {
            this.owner = owner;
    }
    
    @Override
	public final void widgetSelected(SelectionEvent e)
    {
        // This is the only place result is set; the text is read before shell.close() is called.
        owner.result = owner.textField.getText();
        owner.shell.close(); 
    }
    
    @Override
	public final void widgetDefaultSelected(SelectionEvent e)
    {
       
    }
    
}
