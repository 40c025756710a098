package cz.jalrofen.formwindow;

final class ForwardingUpdateHandler implements org.eclipse.swt.events.KeyListener {
                                           
   private FormWindow owner; 
    
    ForwardingUpdateHandler(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent e) {
        // Forwards only callback a to access$000; callback b does nothing.
        owner.previewKeyHandler(e);
    }
    
    @Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) {
    } 
}
