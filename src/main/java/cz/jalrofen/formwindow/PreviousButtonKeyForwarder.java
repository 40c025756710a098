package cz.jalrofen.formwindow;

/**
 * Passes key presses on the previous-page button to the preview's key handler.
 */
final class PreviousButtonKeyForwarder implements org.eclipse.swt.events.KeyListener {
    
   private FormWindow owner;
    
    PreviousButtonKeyForwarder(FormWindow owner) {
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
