package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

final class PrintMenuListener extends org.eclipse.swt.events.SelectionAdapter {
    private org.eclipse.swt.widgets.Menu menu;

    PrintMenuListener(final org.eclipse.swt.widgets.Menu pMenu) {
        super();
        menu = pMenu;
    }

    /**
     * Na zaklade udalosti zobrazuje bud menu, nebo tiskne stranku.
     * @param pEvent udalost
     */ 
    @Override
    public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent pEvent) {
        try {
            // A click on the arrow opens the menu just below the widget: x at its left edge, y at
            // its top plus rectangle.height.
            if (pEvent.detail == SWT.ARROW) {
                org.eclipse.swt.widgets.ToolItem widget = (org.eclipse.swt.widgets.ToolItem) pEvent.widget;
                org.eclipse.swt.graphics.Rectangle rectangle = widget.getBounds();
                org.eclipse.swt.graphics.Point position = widget.getParent().toDisplay(new org.eclipse.swt.graphics.Point(rectangle.x, rectangle.y));
                menu.setLocation(position.x, position.y +rectangle.height);
                menu.setVisible(true);
            }
            else {
                // Otherwise the first menu item gets a Selection event from the main shell, as if
                // it had been chosen.
                org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
                event.widget = GdbServiceApp.shell;
                menu.getItem(0).notifyListeners(SWT.Selection, event);
            }
        } 
        catch (Exception x) {
        	// Errors are logged and shown under the "Tisk" title, not passed on.
        	AppConfig.logger.error("print error", x);
            LocalisedUi.showError(x, GdbServiceApp.shell, "Tisk");
        }
    }
}
