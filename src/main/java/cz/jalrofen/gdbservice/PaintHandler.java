package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

final class PaintHandler implements org.eclipse.swt.d.w {
    private AddressForm mapView;

    PaintHandler(AddressForm view) {
        this.mapView = view;
    }

    @Override
    public final void a(org.eclipse.swt.d.v paintEvent) {
        org.eclipse.swt.e.i memoryGC = null;
        try {
            memoryGC = paintEvent.a;
            // Holding the view's monitor keeps the four drawing passes together against other code
            // that locks the same view.
            synchronized (this.mapView) {
                AddressForm.access$700(this.mapView, memoryGC);
                AddressForm.access$800(this.mapView, memoryGC);
                AddressForm.access$1300(this.mapView, memoryGC, this.mapView.trackPoints, this.mapView.waypoints, AddressForm.systemColor, AddressForm.lineWidth);
                AddressForm.access$1400(this.mapView, memoryGC, AddressForm.systemColor, AddressForm.lineWidth);
            }
        } catch (Exception e) {
            AddressForm.log.error("draw map error", e);
            LocalisedUi.showError(e, this.mapView.getShell(), "MapView#Paint");
        } finally {
            // The GC taken from the event is released in every case, including after a drawing
            // error.
            if (memoryGC != null) {
                memoryGC.l();
            }

        }
    }
}
