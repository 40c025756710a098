/*
 * Hands each key press it receives to the owner's previewKeyHandler, so the control it listens on
 * shares the preview's keys. Key releases are dropped.
 */
package cz.jalrofen.formwindow;

final class PageFieldKeyForwarder implements org.eclipse.swt.events.KeyListener 
{
    
   private FormWindow owner; 
    
    PageFieldKeyForwarder(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
  
    @Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent e) {
        owner.previewKeyHandler(e);
    }
    
    @Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) {
    }
}
