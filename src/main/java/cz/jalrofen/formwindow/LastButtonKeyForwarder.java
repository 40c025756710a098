/*
 * Passes every key press to the owning FormWindow's previewKeyHandler and ignores releases, so
 * keys pressed while its button has focus still drive the preview.
 */
package cz.jalrofen.formwindow;

final class LastButtonKeyForwarder implements org.eclipse.swt.events.KeyListener {
                                           
   private FormWindow owner; 
    
    LastButtonKeyForwarder(FormWindow owner) {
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
