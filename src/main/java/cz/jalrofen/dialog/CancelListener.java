package cz.jalrofen.dialog;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

final class CancelListener implements A{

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
	public final void a(z e)
    {
        // Leaves result untouched, so open() returns null unless OK stored a value.
        owner.shell.H(); 
    }
    
    @Override
	public final void b(z e)
    {
       
    }
    
}
