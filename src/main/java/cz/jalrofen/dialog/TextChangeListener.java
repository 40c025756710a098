/*
 * Enables the dialog's OK button only while the text field holds at least one character;
 * InputDialog attaches this listener only to editable dialogs.
 */
package cz.jalrofen.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class TextChangeListener implements ModifyListener{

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
	public final void modifyText(ModifyEvent e) {
		
        owner.okButton.setEnabled(owner.textField.getText().length() > 0);
    }
    
    }
