/*
 * On every resize of the owner's dialog shell, saves the shell size to user settings and stretches
 * the first result column to the table's client width.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;

final class ResizeHandler extends ControlAdapter {
	
	private AddressSearchDialog owner;
	
	ResizeHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void controlResized(ControlEvent e) {
		Point xy = owner.dialogShell.getSize();
		boolean maximized = owner.dialogShell.getMaximized();
		// Size is stored only while getMaximized() is false, as decimal strings of xy.x and xy.y.
		if (!maximized) {
            AppConfig.settings.setUserString("address.fulltext.SizeX", String.valueOf(xy.x));
            AppConfig.settings.setUserString("address.fulltext.SizeY", String.valueOf(xy.y));
		}
		if (owner.resultTable != null) {
			// This runs even while maximized, so column 0 keeps filling the table's client width.
			owner.resultTable.getColumn(0).setWidth(owner.resultTable.getClientArea().width);
		}
	}
}
