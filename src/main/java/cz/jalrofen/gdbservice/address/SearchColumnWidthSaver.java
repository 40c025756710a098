/*
 * Saves each result column's width to user settings when the owner's dialog shell closes, under a
 * key ending in the column's getData() value.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.TableColumn;

final class SearchColumnWidthSaver extends ShellAdapter {

	private AddressSearchDialog owner;
	
	SearchColumnWidthSaver(AddressSearchDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void shellActivated(ShellEvent event) {
	}
	
	/**
	 * Only shellClosed saves widths; the others do nothing.
	 */
	@Override
	public final void shellClosed(ShellEvent event) {
		if (owner.resultTable != null) {
			for (TableColumn column : owner.resultTable.getColumns()) {
				// The try sits inside the loop, so a failure on one column skips only that column
				// and the rest are still saved.
				try {
		            AppConfig.settings.setUserString("address.fulltext.COLUMN.WIDTH." + column.getData(), String.valueOf(column.getWidth()));
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public final void shellDeactivated(ShellEvent event) {
	}
}
