package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Text;

final class TextVerifyListener implements org.eclipse.swt.events.VerifyListener {
    
    TextVerifyListener(FormWindow owner) {
    }
    
    @Override
	public final void verifyText(org.eclipse.swt.events.VerifyEvent e) {
        
        Text field = (Text) e.widget;
		try
        {
             // When offset e.start or e.end lies outside the current text, substring throws and e.doit is
             // set false.
             String head = field.getText().substring(0,e.start);
             String newText = head + e.text + field.getText().substring(e.end);
            
        }
        catch (Exception ex) {
            e.doit =  false;
        }
    }
    
   
}
