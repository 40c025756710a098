package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;

import org.eclipse.swt.SWT;

final class MapCanvasAdapter extends MapView {
	
	/**
	 * Vytvori zobrazovac mapy.
	 * @param pParent rodic
	 * @param pStyle vzhled (nepouziva se, styl je vzdy SWT.BORDER)
	 */
	MapCanvasAdapter(final org.eclipse.swt.widgets.Composite pParent, final int pStyle) {
		// pStyle is not used; SWT.BORDER is always passed.
		super(pParent, SWT.BORDER);
	}

	/**
	 * Zpracuj zmenu meritka a pozice mapoveho pohledu.
	 */
	@Override
	protected final void onViewChanged() {
		double scale = this.getScale();
		// Only a positive scale is stored and shown; otherwise status slot 3 is cleared.
		if (scale > 0) {
			AppConfig.settings.setUserString("map.scale", String.valueOf(scale));
			try {
				AppConfig.settings.save();
			} catch (Exception x) {}
			// Rounds the reciprocal, e.g. scale 0.0001 gives 10000.5, shown as "M 1:10000".
			GdbServiceApp.statusBar.setStatus(3, "M 1:" + String.valueOf((int) (1d / scale + 0.5d)));
		}
		else {
			GdbServiceApp.statusBar.setStatus(3, "");
		}
	} // onViewChanged

	/**
	 * Zpracuj zmenu pozice mapoveho pohledu.
	 * @param pX nova pozice X
	 * @param pY nova pozice Y
	 */
	@Override
	protected final void onCenterChanged(final int pX, final int pY) {
		double scale = this.getScale();
		// A non-positive scale leaves the stored value unchanged, but the center is still saved.
		if (scale > 0) {
			AppConfig.settings.setUserString("map.scale", String.valueOf(scale));
		}
		AppConfig.settings.setUserString("map.x", String.valueOf(pX));
		AppConfig.settings.setUserString("map.y", String.valueOf(pY));
		try {
			AppConfig.settings.save();
		} catch (Exception x) {}
		AppConfig.logger.info(new StringBuilder("X=").append(pX).append(", Y = ").append(pY).toString());
	} // onCenterChanged
}
