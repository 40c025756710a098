package cz.jalrofen.gdbservice;

import org.eclipse.swt.h.a;

final class MouseEventHandler implements org.eclipse.swt.d.A {
    private AddressForm mapView;

    MouseEventHandler(AddressForm view) {
        this.mapView = view;
    }

    @Override
    public final void a(org.eclipse.swt.d.z event) {
        a.a(event.e);
        // Whatever the event carried, keyboard focus is moved back to the map view.
        this.mapView.setFocus();
    }

    @Override
    public final void b(org.eclipse.swt.d.z event) {
    }
}
