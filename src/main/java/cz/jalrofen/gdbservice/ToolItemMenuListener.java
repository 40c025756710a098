package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * e.b equal to 4 takes the arrow branch. Any other value sends event 13 to the object returned by
 * toolItem.a().
 */
final class ToolItemMenuListener extends org.eclipse.swt.events.SelectionAdapter {

	private org.eclipse.swt.widgets.Menu toolItem;


	ToolItemMenuListener(org.eclipse.swt.widgets.Menu toolItem) {
		super();
		this.toolItem = toolItem;
	}


	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		try {
			switch (e.detail) {
				case 4: { // klik na sipku polozky: zobraz menu pod ni
					final org.eclipse.swt.widgets.ToolItem control = (org.eclipse.swt.widgets.ToolItem) e.widget;
					org.eclipse.swt.graphics.Rectangle rect = control.getBounds();
					org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(rect.x, rect.y);
					// The point is converted with toDisplay on control.getParent() before use, then its y
					// is offset by rect.height.
					point = control.getParent().toDisplay(point);
					toolItem.setLocation(point.x, point.y + rect.height);
					toolItem.setVisible(true);
				}; break;
				default: {
					final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
					event.widget = GdbServiceApp.shell;
					toolItem.getItem(0).notifyListeners(13, event);
				}; break;
			}
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}

}
