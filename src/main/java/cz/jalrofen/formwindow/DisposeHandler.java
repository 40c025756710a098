package cz.jalrofen.formwindow;

import cz.jalrofen.app.AppConfig;

final class DisposeHandler implements org.eclipse.swt.events.DisposeListener {
    
   private FormWindow owner; 
   
   

    DisposeHandler(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void widgetDisposed(org.eclipse.swt.events.DisposeEvent event) {
      
        owner.shell.setData(null);
        // The image may never have been created, so it is checked before dispose() is called.
        if (owner.offscreenImage != null)
        {
            owner.offscreenImage.dispose();
        }
        owner.offscreenImage = null;
        if (owner.pageLayouts != null)
        {
            PageLayout.clearSections(owner.pageLayouts);
        }
        owner.pageLayouts = null;
        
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
