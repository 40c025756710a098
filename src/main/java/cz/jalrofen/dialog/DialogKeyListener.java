package cz.jalrofen.dialog;

import org.eclipse.swt.d.E;
import org.eclipse.swt.d.F;
import org.eclipse.swt.widgets.a;
import org.eclipse.swt.widgets.f;
import org.eclipse.swt.widgets.n;

final class DialogKeyListener implements F{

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
   public final void a(E e) {
        InputDialog dlg =  owner;
        f currentFocus =  dlg.shell.getDisplay().t();
		// if a push button has focus
		
		
		if (currentFocus instanceof a && ( ((a)currentFocus).getStyle() & 8) == 8)
        {   // leave these alone
			// Both dialog buttons carry style bit 8 (8 and 264), so keys on either button keep
			// their default handling.
			return;  
		}

        
        if (e.f == 4)   // traversal by the Return key
        {	// cancel the traversal
            e.e =  false;
            
            // invoke OK if ENTER pressed while Text field has focus
            if (currentFocus == owner.textField && owner.okButton.isEnabled())
            {
                n notification = new n();
                notification.u =  owner.okButton ;
                owner.okButton.notifyListeners(13, notification);
                
                return;
            }
            
			currentFocus.traverse(16);
		}
    }
}
