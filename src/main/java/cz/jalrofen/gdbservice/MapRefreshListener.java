package cz.jalrofen.gdbservice;

final class MapRefreshListener implements org.eclipse.swt.d.b {
    private AddressForm mapView;

    MapRefreshListener(AddressForm view) {
        this.mapView = view;
    }

    @Override
    public final void a() {
        // Forwards the callback to a private AddressForm routine.
        AddressForm.access$600(this.mapView);
    }
}
