/*
 * Hooks the map canvas's control events so every resize makes the view recompute its size, scale
 * limits and control layout.
 */
package cz.jalrofen.gdbservice;

final class MapResizeListener extends org.eclipse.swt.events.ControlAdapter {
    /**
     * Set once by the constructor to the view being resized.
     */
    private MapView mapView;

    MapResizeListener(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void controlResized(org.eclipse.swt.events.ControlEvent e) {
        // Forwards the resize to MapView.onResize.
        this.mapView.onResize();
    }
}
