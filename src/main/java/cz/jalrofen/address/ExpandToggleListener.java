package cz.jalrofen.address;

/**
 * Toggles the expanded state of the owning popup on a mouse event.
 */
final class ExpandToggleListener implements org.eclipse.swt.events.MouseListener {

  private ListPopup owner;

  ExpandToggleListener(ListPopup owner) { this.owner = owner; }

  @Override public final void mouseDown(org.eclipse.swt.events.MouseEvent e) {
    owner.setExpanded(!ListPopup.isExpanded(owner));
  }

  @Override public final void mouseUp(org.eclipse.swt.events.MouseEvent e) { }

  @Override public final void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) { }

}
