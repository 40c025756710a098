/*
 * Pans the map with the arrow keys when neither Alt nor Shift is held. The step is a tenth of the
 * visible map extent on each axis, measured through screenToMap. With Ctrl, the centre moves one
 * step; otherwise it moves seven. After each move, the new centre is passed to onCenterChanged,
 * the map is re-rendered and the key event is consumed.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.SWT;

final class MapKeyListener implements org.eclipse.swt.events.KeyListener {

	private MapView mapView;


	MapKeyListener(MapView mapView) {
		this.mapView = mapView;
	}


	@Override
	public final void keyPressed(org.eclipse.swt.events.KeyEvent e) {
		// posun mapy sipkami jen bez klaves Alt a Shift
		if (((e.stateMask & SWT.ALT) == 0) && ((e.stateMask & SWT.SHIFT) == 0)) {
			// vypocet velikosti kroku
			final org.eclipse.swt.graphics.Point size = mapView.getSize();
			// If the view spans 5000 map units across, stepX is 500, so Left moves the centre by
			// 3500, or by 500 with Ctrl; the integer division truncates any remainder.
			int stepX = (mapView.screenToMap(size.x, 0).x - mapView.screenToMap(0, 0).x) / 10;
			int stepY = (mapView.screenToMap(0, size.y).y - mapView.screenToMap(0, 0).y) / 10;
			// s klavesou Ctrl je krok jednonasobny, jinak sedminasobny
			switch (e.keyCode) {
				// Each arrow case clears e.doit, so the key does not also get its default
				// handling; other keys keep it.
				case SWT.ARROW_LEFT: {
					mapView.centerX -= (((e.stateMask & SWT.CTRL) != 0) ? 1 : 7) * stepX;
					// An error from onCenterChanged is shown but does not stop the render, and
					// centerX keeps its new value.
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case SWT.ARROW_RIGHT: {
					mapView.centerX += (((e.stateMask & SWT.CTRL) != 0) ? 1 : 7) * stepX;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case SWT.ARROW_UP: {
					mapView.centerY -= (((e.stateMask & SWT.CTRL) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
				case SWT.ARROW_DOWN: {
					mapView.centerY += (((e.stateMask & SWT.CTRL) != 0) ? 1 : 7) * stepY;
					try { mapView.onCenterChanged(mapView.centerX, mapView.centerY); } catch (Exception ex) { LocalisedUi.showError(ex); }
					mapView.renderMap();
				}; e.doit = false; break;
			}
		}
	}


	/**
	 * Key releases need no action.
	 */
	@Override
	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) {
	}

}
