package cz.jalrofen.gdbservice;

import cz.jalrofen.geo.Address;

final class TableItemListener implements org.eclipse.swt.widgets.y {
	@Override
    public final void a(final org.eclipse.swt.widgets.n pEvent) {
		try {
			org.eclipse.swt.widgets.P tableItem = (org.eclipse.swt.widgets.P) pEvent.x;
			// The row text comes from trackPoints at the same index as the table item.
			int trackIndex = GdbServiceApp.trackTable.a(tableItem);
			Address address = (Address) GdbServiceApp.trackPoints.get(trackIndex);
			tableItem.a(new String[] { 
					address.formatAddress(),
					address.getName(), 
					address.recordId != 0 ? String.valueOf(address.recordId) : ""
					});
		}
		catch (Exception x) {
			// Any error leaves the row without text.
			;
		} // catch
    }
}
