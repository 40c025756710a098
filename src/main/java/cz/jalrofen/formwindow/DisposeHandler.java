package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.app.AppConfig;

final class DisposeHandler implements org.eclipse.swt.d.d {
    
   private PrintPreview owner; 
   
   

    DisposeHandler(PrintPreview owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void a(org.eclipse.swt.d.c event) {
      
        owner.shell.setData(null);
        // The image may never have been created, so it is checked before l() is called.
        if (owner.offscreenImage != null)
        {
            owner.offscreenImage.l();
        }
        PrintPreview.access$500(owner,null);
        if (owner.pageLayouts != null)
        {
            PageLayout.clearSections(owner.pageLayouts);
        }
        PrintPreview.access$700(owner,null);
        
        // Saving runs last and any exception is swallowed, so a failed save cannot escape this
        // dispose callback.
        try
       {
            AppConfig.settings.save();
        }
        catch (java.lang.Exception ex) 
        {
            // failures while closing are ignored
        }
        
    }
    
}
