package cz.jalrofen.gdbservice;

final class MarkerSelectListener implements org.eclipse.swt.events.SelectionListener {


	@Override
	public final void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		// Assumes the table rows and itineraryRows share the same order. A bad index or a failed
		// cast throws and is ignored, leaving the map selection unchanged.
		try {
			// najdi index vybrane polozky tabulky
			final int index = GdbServiceApp.itineraryTable.indexOf((org.eclipse.swt.widgets.TableItem) e.item);
			// najdi vybranou adresu mezi bodu v pameti
			final ItineraryRow row = GdbServiceApp.itineraryRows.get(index);
			// nastav vybranou polohu na mape
			GdbServiceApp.mapView.setSelectedPoint(row.easting, row.northing, true);
		} catch (Exception ex) {
			// chyby vyberu se ignoruji
		}
	}

	@Override
	public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
	}

}
