package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

final class PlaceMenuListener extends org.eclipse.swt.events.SelectionAdapter {
    private org.eclipse.swt.widgets.Menu shell;

    PlaceMenuListener(org.eclipse.swt.widgets.Menu shell) {
        this.shell = shell;
    }
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // detail 4: show the drop-down below the clicked item
            if (event.detail == 4) {
                org.eclipse.swt.widgets.ToolItem widget = (org.eclipse.swt.widgets.ToolItem) event.widget;
                org.eclipse.swt.graphics.Rectangle selectedEntryBounds = widget.getBounds();
                org.eclipse.swt.graphics.Point location = widget.getParent().toDisplay(new org.eclipse.swt.graphics.Point(selectedEntryBounds.x, selectedEntryBounds.y));
                shell.setLocation(location.x, location.y + selectedEntryBounds.height);
                shell.setVisible(true);
            } else {
                org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
                e.widget = GdbServiceApp.shell;
                shell.getItem(0).notifyListeners(13, e);
            }
        } catch (Exception ex) {
            AppConfig.logger.error("print error", ex);
            LocalisedUi.showErrorWithTitle(ex, GdbServiceApp.shell, "Přidat místo");
        }
    }
}
