package cz.jalrofen.address;

/**
 * Toggles the expanded state of the owning popup on a mouse event.
 */
final class ExpandToggleListener implements org.eclipse.swt.d.s {

  private ListPopup owner;

  ExpandToggleListener(ListPopup owner) { this.owner = owner; }

  @Override public final void a(org.eclipse.swt.d.r e) {
    owner.setExpanded(!ListPopup.isExpanded(owner));
  }

  @Override public final void b(org.eclipse.swt.d.r e) { }

}
