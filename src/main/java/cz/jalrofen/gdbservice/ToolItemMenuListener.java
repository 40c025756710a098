package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

/**
 * A click on the arrow shows the menu below the tool item. Any other click sends a Selection event
 * to the first item of the menu.
 */
final class ToolItemMenuListener extends org.eclipse.swt.events.SelectionAdapter {

	private org.eclipse.swt.widgets.Menu menu;


	ToolItemMenuListener(org.eclipse.swt.widgets.Menu menu) {
		super();
		this.menu = menu;
	}


	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		try {
			switch (e.detail) {
				case SWT.ARROW: { // klik na sipku polozky: zobraz menu pod ni
					final org.eclipse.swt.widgets.ToolItem control = (org.eclipse.swt.widgets.ToolItem) e.widget;
					org.eclipse.swt.graphics.Rectangle rect = control.getBounds();
					org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(rect.x, rect.y);
					// The point is converted with toDisplay on control.getParent() before use, then its y
					// is offset by rect.height.
					point = control.getParent().toDisplay(point);
					menu.setLocation(point.x, point.y + rect.height);
					menu.setVisible(true);
				}; break;
				default: {
					final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
					event.widget = GdbServiceApp.shell;
					menu.getItem(0).notifyListeners(SWT.Selection, event);
				}; break;
			}
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}

}
