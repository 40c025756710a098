package cz.jalrofen.address;

/**
 * Toggles the expanded state of the owning popup when the mouse event lies
 * within the bounds of its first item.
 */
final class HitToggleListener implements org.eclipse.swt.events.MouseListener {

  private ListPopup owner;

  HitToggleListener(ListPopup owner) { this.owner = owner; }

  @Override public final void mouseDown(org.eclipse.swt.events.MouseEvent e) {
    org.eclipse.swt.graphics.Rectangle bounds = owner.getItemBounds(0);
    if (bounds.contains(e.x, e.y))
      owner.setExpanded(!ListPopup.isExpanded(owner));
  }

  @Override public final void mouseUp(org.eclipse.swt.events.MouseEvent e) { }

  @Override public final void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) { }

}
