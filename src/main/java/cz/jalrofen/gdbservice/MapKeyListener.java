package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

final class MapKeyListener implements org.eclipse.swt.events.KeyListener {

	private MapView mapView;


	MapKeyListener(MapView mapView) {
		this.mapView = mapView;
	}


	@Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent e) {
		// posun mapy sipkami jen bez klaves Alt (0x10000) a Shift (0x20000)
		if (((e.stateMask & 0x10000) == 0) && ((e.stateMask & 0x20000) == 0)) {
			// vypocet velikosti kroku
			final org.eclipse.swt.graphics.Point size = mapView.getSize();
			// A step is one tenth of the visible map extent, e.g. 5000 map units across gives
			// stepX 500. Integer division truncates the remainder.
			int stepX = (mapView.screenToMap(size.x, 0).x - mapView.screenToMap(0, 0).x) / 10;
			int stepY = (mapView.screenToMap(0, size.y).y - mapView.screenToMap(0, 0).y) / 10;
			// s klavesou Ctrl (0x40000) je krok jednonasobny, jinak sedminasobny
			switch (e.keyCode) {
				case 16777219: { // sipka vlevo
					// A plain arrow moves 7 steps (3500 in the example above), Ctrl moves 1.
					mapView.centerX -= (((e.stateMask & 0x40000) != 0) ? 1 : 7) * stepX;
					// An error from onCenterChanged is shown, but the map is still rendered with
					// the new center.
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case 16777220: { // sipka vpravo
					mapView.centerX += (((e.stateMask & 0x40000) != 0) ? 1 : 7) * stepX;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case 16777217: { // sipka nahoru
					mapView.centerY -= (((e.stateMask & 0x40000) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case 16777218: { // sipka dolu
					mapView.centerY += (((e.stateMask & 0x40000) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
			}
		}
	}


	@Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) {
	}

}
