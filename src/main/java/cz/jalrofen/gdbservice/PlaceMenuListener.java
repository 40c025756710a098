/*
 * Handles a drop-down tool item. A click on its arrow pops the menu up under the item, and a click
 * on the item itself fires a Selection event on the menu's first item as if it were chosen.
 * Failures are logged and shown in an error dialog over the main shell.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

final class PlaceMenuListener extends org.eclipse.swt.events.SelectionAdapter {
    private org.eclipse.swt.widgets.Menu menu;

    PlaceMenuListener(org.eclipse.swt.widgets.Menu menu) {
        this.menu = menu;
    }
    @Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
        try {
            // arrow: show the drop-down below the clicked item
            if (event.detail == SWT.ARROW) {
                org.eclipse.swt.widgets.ToolItem widget = (org.eclipse.swt.widgets.ToolItem) event.widget;
                org.eclipse.swt.graphics.Rectangle selectedEntryBounds = widget.getBounds();
                // toDisplay turns the item's top-left corner from toolbar coordinates into screen
                // coordinates, which Menu.setLocation expects; adding the item height places the
                // menu just below it.
                org.eclipse.swt.graphics.Point location = widget.getParent().toDisplay(new org.eclipse.swt.graphics.Point(selectedEntryBounds.x, selectedEntryBounds.y));
                menu.setLocation(location.x, location.y + selectedEntryBounds.height);
                menu.setVisible(true);
            } else {
                org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
                e.widget = GdbServiceApp.shell;
                menu.getItem(0).notifyListeners(SWT.Selection, e);
            }
        } catch (Exception ex) {
            AppConfig.logger.error("print error", ex);
            LocalisedUi.showError(ex, GdbServiceApp.shell, "Přidat místo");
        }
    }
}
