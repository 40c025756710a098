package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.geo.Address;
import cz.jalrofen.gdbservice.address.AddressSearchDialog;
import cz.jalrofen.gdbservice.address.MapaReportBuilder;
import cz.jalrofen.gdbservice.address.ReportBuilder;

import java.util.Date;

import org.eclipse.swt.SWT;

/**
 * Handles global shortcuts. Most actions send a Selection event to an existing menu item, so a shortcut
 * runs the same listeners as that item.
 */
final class KeyboardShortcutListener implements org.eclipse.swt.widgets.Listener {

	@Override
	public final void handleEvent(org.eclipse.swt.widgets.Event e) {

		// klavesa Ctrl prepne mapu do rezimu CONTROL_KEY
		if ((GdbServiceApp.mapView.mode != MapMode.CONTROL_KEY) && (e.keyCode == SWT.CTRL)) {
			GdbServiceApp.mapView.setMode(MapMode.CONTROL_KEY);
		}

		// zkratky plati jen bez klaves Alt a Shift
		if (GdbServiceApp.mainWindowActive && ((e.stateMask & (SWT.ALT | SWT.SHIFT)) == 0)) {

			// je pouzita klavesa Ctrl
			boolean ctrl = ((e.stateMask & SWT.CTRL) != 0);

			// podle stisknuteho klavesoveho kodu se zavola funkce
			switch (e.keyCode) {

				// Key codes 104, 105, 111, 112, 114 and 115 are the lowercase ASCII codes of h, i,
				// o, p, r and s; each of these acts only with Ctrl held.
				case 104: {//h
						if (ctrl) {
							// zobraz domovsky vyrez
							try {
								final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
								event.widget = GdbServiceApp.shell;
								// Any exception thrown by the home item's listeners lands in this
								// catch and is reported under the home title.
								GdbServiceApp.homeItem.notifyListeners(SWT.Selection, event);
							} catch (Exception exception) {
								AppConfig.logger.error("home error", exception);
								LocalisedUi.showError(exception, GdbServiceApp.shell, "Domovský výřez");
							}
						}
					}; break; //h
				case 105: {//i
						if (ctrl) {
							try {
								// tiskni text itinerare
								final MapaReportBuilder builder = new MapaReportBuilder(GdbServiceApp.shell);
								builder.build();
							} catch (Exception exception) {
								AppConfig.logger.error("print error", exception);
								LocalisedUi.showError(exception, GdbServiceApp.shell, "Tisk itinerá\u0159e");
							}
						}
					}; break; //i
				case 111: {//o
						if (ctrl) {
							final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
							event.widget = GdbServiceApp.shell;
							GdbServiceApp.importTrackItem.notifyListeners(SWT.Selection, event);
						}
					}; break; //o
				case 112: {//p
						if (ctrl) {
							try {
								// tiskni mapu
								final ReportBuilder builder = new ReportBuilder(GdbServiceApp.shell);
								builder.build();
							} catch (Exception exception) {
								AppConfig.logger.error("print error", exception);
								LocalisedUi.showError(exception, GdbServiceApp.shell, "Tisk mapy");
							}
						}
					}; break; //p
				case 114: {//r
						if (ctrl) {
							final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
							event.widget = GdbServiceApp.shell;
							GdbServiceApp.reverseRouteItem.notifyListeners(SWT.Selection, event);
						}
					}; break; //r
				case 115: {//s
						if (ctrl) {
							final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
							event.widget = GdbServiceApp.shell;
							GdbServiceApp.exportTrackItem.notifyListeners(SWT.Selection, event);
						}
					}; break; //s
				// Delete, Insert, F1, F3, F5 and F6 act only without Ctrl; the event object is
				// built either way but sent only in that case.
				case SWT.DEL: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.removeFromRouteItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				case SWT.PAGE_UP: {
						if (!ctrl) {
							// PageUp doubles and PageDown halves the current scale, so 4000
							// becomes 8000 or 2000; null is passed as the centre argument.
							GdbServiceApp.mapView.setScale(GdbServiceApp.mapView.getScale() * 2, null, true);
						}
					}; break;
				case SWT.PAGE_DOWN: {
						if (!ctrl) {
							GdbServiceApp.mapView.setScale(GdbServiceApp.mapView.getScale() / 2, null, true);
						}
					}; break;
				case SWT.INSERT: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.insertItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				case SWT.F1: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.helpItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				case SWT.F3: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.refreshItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				case SWT.F4: {
						if (!ctrl) {
							// zobraz dialog vyhledani adresy
							AddressSearchDialog dlg = null;
							try {
								dlg = new AddressSearchDialog(GdbServiceApp.shell);
								// A non-zero result from open is taken as a confirmed choice; the
								// chosen address's fields are copied one by one into a new
								// Address, which is then added as a track point.
								if (dlg.open() != 0) {
									final Address addr = new Address();
									addr.recordId = dlg.selection.recordId;
									addr.typeCode = dlg.selection.typeCode;
									addr.sectorCode = dlg.selection.sectorCode;
									addr.zoneCode = dlg.selection.zoneCode;
									addr.name = dlg.selection.name;
									addr.municipality = dlg.selection.municipality;
									addr.district = dlg.selection.district;
									addr.street = dlg.selection.street;
									addr.houseNumber = dlg.selection.houseNumber;
									addr.orientationNumber = dlg.selection.orientationNumber;
									addr.longitude = dlg.selection.longitude;
									addr.latitude = dlg.selection.latitude;
									GdbServiceApp.addTrackPoint(addr, true);
								}
							} catch (Exception exception) {
								AppConfig.logger.error("address fulltext search failed", exception);
								LocalisedUi.showError(exception);
							} finally {
								// refreshControls runs whether the dialog was cancelled, confirmed
								// or threw.
								GdbServiceApp.refreshControls();
							}
						}
					}; break;
				case SWT.F5: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.addressBookSearchItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				case SWT.F6: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (!ctrl) {
							GdbServiceApp.findAddressItem.notifyListeners(SWT.Selection, event);
						}
					}; break;
				// F8 acts with or without Ctrl; with Ctrl, the date field is first set to the
				// current date, so the delete-route item's listeners see that date.
				case SWT.F8: {
						final org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
						event.widget = GdbServiceApp.shell;
						if (ctrl) {
							// s Ctrl se nejdrive nastavi aktualni datum
							GdbServiceApp.dateField.setDate(new Date());
						}
						GdbServiceApp.deleteRouteItem.notifyListeners(SWT.Selection, event);
					}; break;
				// Any other key code does nothing.
				default:
					break;
			}
		}
	}
}
