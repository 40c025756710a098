package cz.jalrofen.formwindow;

final class ForwardingStateHandler implements org.eclipse.swt.events.KeyListener 
{
    
   private FormWindow owner;  
    
    ForwardingStateHandler(FormWindow owner) {
        super();
        this.owner =  owner;
    }
    
    @Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent e) {
        // Only callback a reaches access$000, the same as in ForwardingEventHandler.
        owner.previewKeyHandler(e);
    }
    
    @Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) {
    } 
}
