package cz.jalrofen.dialog;

import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

final class OkListener implements A{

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
	public final void a(z e)
    {
        // This is the only place result is set; the text is read before shell.H() is called.
        owner.result = owner.textField.B();
        owner.shell.H(); 
    }
    
    @Override
	public final void b(z e)
    {
       
    }
    
}
