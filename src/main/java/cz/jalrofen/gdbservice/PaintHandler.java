package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

final class PaintHandler implements org.eclipse.swt.events.PaintListener {
    private AddressForm mapView;

    PaintHandler(AddressForm view) {
        this.mapView = view;
    }

    @Override
    public final void paintControl(org.eclipse.swt.events.PaintEvent paintEvent) {
        org.eclipse.swt.graphics.GC memoryGC = null;
        try {
            memoryGC = paintEvent.gc;
            // Holding the view's monitor keeps the four drawing passes together against other code
            // that locks the same view.
            synchronized (this.mapView) {
                this.mapView.drawOverlay(memoryGC);
                this.mapView.drawAddressLayer(memoryGC);
                this.mapView.drawTracks(memoryGC, this.mapView.trackPoints, AddressForm.systemColor, AddressForm.lineWidth);
                this.mapView.drawSelection(memoryGC, AddressForm.systemColor, AddressForm.lineWidth);
            }
        } catch (Exception e) {
            AddressForm.log.error("draw map error", e);
            LocalisedUi.showError(e, this.mapView.getShell(), "MapView#Paint");
        }
    }
}
