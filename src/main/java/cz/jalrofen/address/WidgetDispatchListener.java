package cz.jalrofen.address;

/**
 * Dispatches an event either to the popup shell handler, or to the popup
 * table handler; as appropriate.
 */
final class WidgetDispatchListener implements org.eclipse.swt.widgets.Listener {

  private ListPopup owner;

  WidgetDispatchListener(ListPopup owner) { this.owner = owner; }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event e) {

    if (owner.isDisposed()) return;

    if (owner.popupShell == e.widget) { // dispatch event to popup shell
      ListPopup.onPopupShellEvent(owner, e);
      return;
    }

    if (owner.popupTable == e.widget) { // dispatch event to popup table
      ListPopup.onPopupTableEvent(owner, e);
      return;
    }

  }

}
