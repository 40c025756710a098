/*
 * Halves the map view's scale on each event, so 3.0 becomes 1.5, then gives keyboard focus back to
 * the view.
 */
package cz.jalrofen.gdbservice;

final class ZoomOutListener implements org.eclipse.swt.widgets.Listener {
    private MapView mapView;

    ZoomOutListener(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void handleEvent(org.eclipse.swt.widgets.Event event) {
        this.mapView.setScale(this.mapView.scale / 2.0D, null, true);
        this.mapView.setFocus();
    }
}
