/*
 * Opens the text of the selected link with the desktop's default program, then gives keyboard
 * focus back to the map view. A default selection does nothing.
 */
package cz.jalrofen.gdbservice;

import org.eclipse.swt.program.Program;

final class CopyrightLinkListener implements org.eclipse.swt.events.SelectionListener {
    private MapView mapView;

    CopyrightLinkListener(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        Program.launch(event.text);
        this.mapView.setFocus();
    }

    @Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
    }
}
