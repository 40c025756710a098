package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Fills itinerary row text from itineraryRows. Any failure leaves the row's text unchanged.
 */
final class PathTableTextProvider implements Listener {

	@Override
	public void handleEvent(Event event) {
		try {
			TableItem item = (TableItem) event.item;
			int row = GdbServiceApp.itineraryTable.indexOf(item);
			ItineraryRow itineraryRow = GdbServiceApp.itineraryRows.get(row);

			// formats the seconds as h:mm:ss
			String secondsText = String.valueOf(itineraryRow.seconds % 60);
			// For example, 3725 seconds give "05", then "2:05" padded to "02:05", then "1:02:05".
			while (secondsText.length() < 2)
				secondsText = "0" + secondsText;
			String durationText = itineraryRow.seconds / 60 % 60 + ":" + secondsText;
			while (durationText.length() < 5)
				durationText = "0" + durationText;
			// Hours are not padded or wrapped, e.g. 90000 seconds gives "25:00:00".
			durationText = itineraryRow.seconds / 3600 + ":" + durationText;

			// With cost display on, the row gets a fifth column and the step is shown as a whole
			// number rather than divided by 1000.
			if (AppConfig.settings.getInt("display.path.cost", 0) != 0) {
				item.setText(new String[] {
						GdbServiceApp.distanceFormat.format(itineraryRow.distance / 1000.0d),
						durationText,
						itineraryRow.name,
						GdbServiceApp.integerFormat.format(itineraryRow.step),
						GdbServiceApp.priceFormat.format(itineraryRow.cost)
				});
			} else {
				item.setText(new String[] {
						GdbServiceApp.distanceFormat.format(itineraryRow.distance / 1000.0d),
						durationText,
						itineraryRow.name,
						GdbServiceApp.distanceFormat.format(itineraryRow.step / 1000)
				});
			}
		} catch (Exception ex) {
		}
	}

}
