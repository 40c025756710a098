package cz.jalrofen.address;

/**
 * Forwards the incoming event to the delegate listener. The single function
 * here is replacing the event widget by the owner.
 */

final class ForwardingListener implements org.eclipse.swt.d.F {

  private org.eclipse.swt.d.F delegate;

  private AutoCompleteCombo owner;

  ForwardingListener(AutoCompleteCombo owner, org.eclipse.swt.d.F delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override public final void a(org.eclipse.swt.d.E e) {
    // The event is changed in place, so the caller also sees owner as its widget afterwards.
    e.widget = owner;
    delegate.a(e);
  }

}
