package cz.jalrofen.formwindow;

/**
 * Passes the first callback to FormWindow.access$000 with its event; the second callback is
 * ignored.
 */
final class ForwardingEventHandler implements org.eclipse.swt.events.KeyListener {
    
   private FormWindow owner;
    
    ForwardingEventHandler(FormWindow owner) {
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
