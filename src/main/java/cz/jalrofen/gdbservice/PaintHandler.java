/*
 * Paints the map view's layers on each paint event in a fixed order: overlay, address layer,
 * tracks, then selection. Later layers therefore draw over earlier ones. Any exception is logged
 * and shown in a dialog instead of being thrown.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

final class PaintHandler implements org.eclipse.swt.events.PaintListener {
    private MapView mapView;

    PaintHandler(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void paintControl(org.eclipse.swt.events.PaintEvent paintEvent) {
        org.eclipse.swt.graphics.GC gc = null;
        try {
            gc = paintEvent.gc;
            // Locks the view object itself, not its renderLock.
            synchronized (this.mapView) {
                this.mapView.drawOverlay(gc);
                this.mapView.drawAddressLayer(gc);
                this.mapView.drawTracks(gc, this.mapView.trackPoints, MapView.systemColor, MapView.lineWidth);
                this.mapView.drawSelection(gc, MapView.systemColor, MapView.lineWidth);
            }
        } catch (Exception e) {
            MapView.log.error("draw map error", e);
            LocalisedUi.showError(e, this.mapView.getShell(), "MapView#Paint");
        }
    }
}
