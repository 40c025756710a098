package cz.jalrofen.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

final class DialogKeyListener implements TraverseListener{

    /**
     * The dialog.
     */
   private InputDialog owner;
    
   /**
    * The Constructor.
    * @param owner the parent dialog
    */
    DialogKeyListener(InputDialog owner)
    {
            this.owner = owner;
    }
    
   @Override
   public final void keyTraversed(TraverseEvent e) {
        Control currentFocus =  owner.shell.getDisplay().getFocusControl();
		// if a push button has focus
		
		
		if (currentFocus instanceof Button && ( ((Button)currentFocus).getStyle() & SWT.PUSH) == SWT.PUSH)
        {   // leave these alone
			// Both dialog buttons carry SWT.PUSH, so keys on either button keep
			// their default handling.
			return;  
		}

        
        if (e.detail == SWT.TRAVERSE_RETURN)   // traversal by the Return key
        {	// cancel the traversal
            e.doit =  false;
            
            // invoke OK if ENTER pressed while Text field has focus
            if (currentFocus == owner.textField && owner.okButton.isEnabled())
            {
                Event notification = new Event();
                notification.widget =  owner.okButton ;
                owner.okButton.notifyListeners(SWT.Selection, notification);
                
                return;
            }
            
			currentFocus.traverse(SWT.TRAVERSE_TAB_NEXT);
		}
    }
}
