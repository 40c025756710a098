package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;

/**
 * e.b equal to 4 takes the arrow branch. Any other value sends event 13 to the object returned by
 * toolItem.a().
 */
final class ToolItemMenuListener extends org.eclipse.swt.d.y {

	private org.eclipse.swt.widgets.z toolItem;


	ToolItemMenuListener(org.eclipse.swt.widgets.z toolItem) {
		super();
		this.toolItem = toolItem;
	}


	@Override
	public final void a(org.eclipse.swt.d.z e) {
		try {
			switch (e.b) {
				case 4: { // klik na sipku polozky: zobraz menu pod ni
					final org.eclipse.swt.widgets.T control = (org.eclipse.swt.widgets.T) e.widget;
					org.eclipse.swt.e.w rect = control.a();
					org.eclipse.swt.e.u point = new org.eclipse.swt.e.u(rect.a, rect.b);
					// The point is converted with toDisplay on control.c() before use, then its y
					// is offset by rect.d.
					point = control.c().toDisplay(point);
					toolItem.a(point.a, point.b + rect.d);
					toolItem.a(true);
				}; break;
				default: {
					final org.eclipse.swt.widgets.n event = new org.eclipse.swt.widgets.n();
					event.u = GdbServiceApp.shell;
					toolItem.a().notifyListeners(13, event);
				}; break;
			}
		} catch (Exception ex) {
			AppConfig.logger.error("home error", ex);
			LocalisedUi.showError(ex, GdbServiceApp.shell);
		}
	}

}
