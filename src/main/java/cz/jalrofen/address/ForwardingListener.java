package cz.jalrofen.address;

/**
 * Forwards the incoming event to the delegate listener. The single function
 * here is replacing the event widget by the owner.
 */

final class ForwardingListener implements org.eclipse.swt.events.TraverseListener {

  private org.eclipse.swt.events.TraverseListener delegate;

  private AutoCompleteCombo owner;

  ForwardingListener(AutoCompleteCombo owner, org.eclipse.swt.events.TraverseListener delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override public final void keyTraversed(org.eclipse.swt.events.TraverseEvent e) {
    // The event is changed in place, so the caller also sees owner as its widget afterwards.
    e.widget = owner;
    delegate.keyTraversed(e);
  }

}
