package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.R;

final class TextVerifyListener implements org.eclipse.swt.d.K {
    
    TextVerifyListener(PrintPreview owner) {
    }
    
    @Override
	public final void a(org.eclipse.swt.d.J e) {
        
        R field = (R) e.widget;
		try
        {
             // When offset e.f or e.g lies outside the current text, substring throws and e.e is
             // set false.
             String s1 = field.B().substring(0,e.f);
             String s = s1 + e.h + field.B().substring(e.g);
            
        }
        catch (Exception ex) {
            e.e =  false;
        }
    }
    
   
}
