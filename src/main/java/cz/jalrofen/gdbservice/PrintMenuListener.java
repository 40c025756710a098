package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class PrintMenuListener extends org.eclipse.swt.events.SelectionAdapter {
    private org.eclipse.swt.widgets.Menu shell;

    PrintMenuListener(final org.eclipse.swt.widgets.Menu pShell) {
        super();
        shell = pShell;
    }

    /**
     * Na zaklade udalosti zobrazuje bud menu, nebo tiskne stranku.
     * @param pEvent udalost
     */ 
    @Override
    public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent pEvent) {
        try {
            // For detail 4, the held shell opens just below the widget: x at its left edge, y at
            // its top plus rectangle.height.
            if (pEvent.detail == 4) {
                org.eclipse.swt.widgets.ToolItem widget = (org.eclipse.swt.widgets.ToolItem) pEvent.widget;
                org.eclipse.swt.graphics.Rectangle rectangle = widget.getBounds();
                org.eclipse.swt.graphics.Point position = widget.getParent().toDisplay(new org.eclipse.swt.graphics.Point(rectangle.x, rectangle.y));
                shell.setLocation(position.x, position.y +rectangle.height);
                shell.setVisible(true);
            }
            else {
                // Otherwise a new event whose u is the main shell is sent as type 13 to the
                // listeners of shell.a().
                org.eclipse.swt.widgets.Event popup = new org.eclipse.swt.widgets.Event();
                popup.widget = GdbServiceApp.shell;
                shell.getItem(0).notifyListeners(13, popup);
            }
        } 
        catch (Exception x) {
        	// Errors are logged and shown under the "Tisk" title, not passed on.
        	AppConfig.logger.error("print error", x);
            LocalisedUi.showError(x, GdbServiceApp.shell, "Tisk");
        }
    } // a
}
