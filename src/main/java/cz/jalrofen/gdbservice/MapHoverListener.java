/*
 * Tracks the mouse over the map and stores the cursor position in the map view. While dragging, it
 * clears the tooltip and redraws in the modes mapped to branches 1 to 3. Otherwise, when addresses
 * are shown, it finds the first address point within 8 pixels on both axes. It shows that
 * address's JMENO from the working database as the tooltip, or empty text when none is found.
 */
package cz.jalrofen.gdbservice;

import java.sql.ResultSet;

final class MapHoverListener implements org.eclipse.swt.events.MouseMoveListener {
	
	private MapView mapView;
	
	
	MapHoverListener(MapView mapView) {
		this.mapView = mapView;
	}
	
	
	@Override
	public final void mouseMove(org.eclipse.swt.events.MouseEvent e) {
		// aktualizuj souradnice kurzoru
		mapView.dragMouseX = e.x;
		mapView.dragMouseY = e.y;
		// pri tazeni se napoveda skryje a mapa se prekresli
		if (mapView.dragState != 0) {
			// skryj napovedu k adresam
			mapView.setToolTipText("");
			// ModeIndexMap turns the mode into a branch number; only branches 1 to 3 redraw, and
			// other modes leave the map untouched during a drag.
			switch (ModeIndexMap.indexMap[mapView.mode - 1]) {
				case 1:
				case 2:
				case 3: {
					mapView.redraw();
				}; break;
				default: break;
			}
			return;
		}
		// zobraz napovedu k adrese nebo zadnou
		String addrName = "";
		if (mapView.showAddresses && (mapView.addressCount > 0)) {
			synchronized (this) {
				for (int i = 0; i < mapView.addressCount; i++) {
					// The hit area is a square of plus or minus 8 pixels, not a circle; the loop
					// stops at the first hit, so overlapping points show the earliest one in the
					// array.
					if ((Math.abs(mapView.dragMouseX - mapView.addressPoints[i].x) <= 8) && (Math.abs(mapView.dragMouseY - mapView.addressPoints[i].y) <= 8)) {
						ResultSet result = null;
						try {
							String statement = "SELECT JMENO FROM TBL_ADRESY WHERE ID = " + mapView.addressPoints[i].id;
							result = GdbServiceApp.workingDatabase.executeQuery(statement);
							if (result.next()) {
								addrName = result.getString(1);
							}
						} catch (Throwable t) {
							// chyba dotazu se ignoruje
						} finally {
							try { if (result != null) result.close(); } catch (Exception ee) {}
						}
						break;
					}
				}
			}
		}
		mapView.setToolTipText(addrName);
	}
	
}
