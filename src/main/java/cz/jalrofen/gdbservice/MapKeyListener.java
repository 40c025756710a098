package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

final class MapKeyListener implements org.eclipse.swt.d.m {

	private AddressForm mapView;


	MapKeyListener(AddressForm mapView) {
		this.mapView = mapView;
	}


	@Override
	public final void a(org.eclipse.swt.d.l e) {
		// posun mapy sipkami jen bez klaves Alt (0x10000) a Shift (0x20000)
		if (((e.d & 0x10000) == 0) && ((e.d & 0x20000) == 0)) {
			// vypocet velikosti kroku
			final org.eclipse.swt.e.u size = mapView.getSize();
			// A step is one tenth of the visible map extent, e.g. 5000 map units across gives
			// stepX 500. Integer division truncates the remainder.
			int stepX = (mapView.screenToMap(size.a, 0).a - mapView.screenToMap(0, 0).a) / 10;
			int stepY = (mapView.screenToMap(0, size.b).b - mapView.screenToMap(0, 0).b) / 10;
			// s klavesou Ctrl (0x40000) je krok jednonasobny, jinak sedminasobny
			switch (e.b) {
				case 16777219: { // sipka vlevo
					// A plain arrow moves 7 steps (3500 in the example above), Ctrl moves 1.
					mapView.centerX -= (((e.d & 0x40000) != 0) ? 1 : 7) * stepX;
					// An error from onCenterChanged is shown, but the map is still rendered with
					// the new center.
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.e = false; break;
				case 16777220: { // sipka vpravo
					mapView.centerX += (((e.d & 0x40000) != 0) ? 1 : 7) * stepX;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.e = false; break;
				case 16777217: { // sipka nahoru
					mapView.centerY -= (((e.d & 0x40000) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.e = false; break;
				case 16777218: { // sipka dolu
					mapView.centerY += (((e.d & 0x40000) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.e = false; break;
			}
		}
	}


	@Override
	public final void b(org.eclipse.swt.d.l e) {
	}

}
