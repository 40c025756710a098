package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class PrintPlaceListener extends org.eclipse.swt.d.y {
    private org.eclipse.swt.widgets.z shell;

    PrintPlaceListener(org.eclipse.swt.widgets.z shell) {
        this.shell = shell;
    }
    @Override
    public final void a(org.eclipse.swt.d.z event) {
        try {
            // detail 4: show the drop-down below the clicked item
            if (event.b == 4) {
                org.eclipse.swt.widgets.T widget = (org.eclipse.swt.widgets.T) event.widget;
                org.eclipse.swt.e.w selectedEntryBounds = widget.a();
                org.eclipse.swt.e.u location = widget.c().toDisplay(new org.eclipse.swt.e.u(selectedEntryBounds.a, selectedEntryBounds.b));
                shell.a(location.a, location.b + selectedEntryBounds.d);
                shell.a(true);
            } else {
                org.eclipse.swt.widgets.n e = new org.eclipse.swt.widgets.n();
                e.u = GdbServiceApp.shell;
                shell.a().notifyListeners(13, e);
            }
        } catch (Exception ex) {
            AppConfig.logger.error("print error", ex);
            LocalisedUi.showErrorWithTitle(ex, GdbServiceApp.shell, "Přidat místo");
        }
    }
}
