package cz.jalrofen.address;

/**
 * Toggles the expanded state of the owning popup when the mouse event lies
 * within the bounds of its first item.
 */
final class HitToggleListener implements org.eclipse.swt.d.s {

  private ListPopup owner;

  HitToggleListener(ListPopup owner) { this.owner = owner; }

  @Override public final void a(org.eclipse.swt.d.r e) {
    org.eclipse.swt.graphics.Rectangle bounds = owner.getItemBounds(0);
    if (bounds.contains(e.c, e.d))
      owner.setExpanded(!ListPopup.isExpanded(owner));
  }

  @Override public final void b(org.eclipse.swt.d.r e) { }

}
