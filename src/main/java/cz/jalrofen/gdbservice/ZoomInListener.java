/*
 * Doubles the map view's scale on each event, so 1.5 becomes 3.0, then gives keyboard focus back
 * to the view.
 */
package cz.jalrofen.gdbservice;

final class ZoomInListener implements org.eclipse.swt.widgets.Listener {
    private MapView mapView;

    ZoomInListener(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void handleEvent(org.eclipse.swt.widgets.Event event) {
        this.mapView.setScale(this.mapView.scale * 2.0D, null, true);
        this.mapView.setFocus();
    }
}
