package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class PrintListener extends org.eclipse.swt.d.y {
    private org.eclipse.swt.widgets.z shell;

    PrintListener(final org.eclipse.swt.widgets.z pShell) {
        super();
        shell = pShell;
    }

    /**
     * Na zaklade udalosti zobrazuje bud menu, nebo tiskne stranku.
     * @param pEvent udalost
     */ 
    @Override
    public final void a(final org.eclipse.swt.d.z pEvent) {
        try {
            // For detail 4, the held shell opens just below the widget: x at its left edge, y at
            // its top plus rectangle.d.
            if (pEvent.b == 4) {
                org.eclipse.swt.widgets.T widget = (org.eclipse.swt.widgets.T) pEvent.widget;
                org.eclipse.swt.e.w rectangle = widget.a();
                org.eclipse.swt.e.u position = widget.c().toDisplay(new org.eclipse.swt.e.u(rectangle.a, rectangle.b));
                shell.a(position.a, position.b +rectangle.d);
                shell.a(true);
            }
            else {
                // Otherwise a new event whose u is the main shell is sent as type 13 to the
                // listeners of shell.a().
                org.eclipse.swt.widgets.n popup = new org.eclipse.swt.widgets.n();
                popup.u = GdbServiceApp.shell;
                shell.a().notifyListeners(13, popup);
            }
        } 
        catch (Exception x) {
        	// Errors are logged and shown under the "Tisk" title, not passed on.
        	AppConfig.log.error("print error", x);
            LocalisedUi.showError(x, GdbServiceApp.shell, "Tisk");
        }
    } // a
}
