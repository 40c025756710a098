package cz.jalrofen.dialog;

import org.eclipse.swt.d.p;
import org.eclipse.swt.d.q;

final class TextChangeListener implements q{

   /**
    * The dialog.
    */
	private InputDialog owner;
    
   /**
    * The constructor.
    * @param owner the Dialog
    */
    TextChangeListener(InputDialog owner)
    {
            this.owner = owner;
    }
    
    @Override
	public final void a(p e) {
		
        // This runs on every change, so OK stays enabled exactly while the field is non-empty.
        owner.okButton.setEnabled(owner.textField.B().length() > 0);
    }
    
    }
