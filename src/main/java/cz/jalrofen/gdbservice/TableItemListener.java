/*
 * Fills a table row on request from the track point at the same index, with the formatted address,
 * the name and the record id. Any exception leaves the row unchanged.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.geo.Address;

final class TableItemListener implements org.eclipse.swt.widgets.Listener {
	@Override
    public final void handleEvent(final org.eclipse.swt.widgets.Event pEvent) {
		try {
			org.eclipse.swt.widgets.TableItem tableItem = (org.eclipse.swt.widgets.TableItem) pEvent.item;
			int trackIndex = GdbServiceApp.trackTable.indexOf(tableItem);
			Address address = GdbServiceApp.trackPoints.get(trackIndex);
			// A record id of 0 is shown as an empty cell.
			tableItem.setText(new String[] { 
					address.formatAddress(),
					address.getName(), 
					address.recordId != 0 ? String.valueOf(address.recordId) : ""
					});
		}
		catch (Exception x) {
			;
		} // catch
    }
}
