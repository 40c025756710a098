package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.widgets.P;
import org.eclipse.swt.widgets.n;
import org.eclipse.swt.widgets.y;

/**
 * Fills itinerary row text from itineraryRows. Any failure leaves the row's text unchanged.
 */
final class PathTableTextProvider implements y {

	@Override
	public void a(n event) {
		try {
			P item = (P) event.x;
			int row = FormWindow.itineraryTable.a(item);
			AddressRecord addressRecord = FormWindow.itineraryRows.get(row);

			// formats the seconds as h:mm:ss
			String secondsText = String.valueOf(addressRecord.id % 60);
			// id holds seconds: 3725 gives "05", then "2:05" padded to "02:05", then "1:02:05".
			while (secondsText.length() < 2)
				secondsText = "0" + secondsText;
			String durationText = addressRecord.id / 60 % 60 + ":" + secondsText;
			while (durationText.length() < 5)
				durationText = "0" + durationText;
			// Hours are not padded or wrapped, e.g. 90000 seconds gives "25:00:00".
			durationText = addressRecord.id / 3600 + ":" + durationText;

			// With cost display on, the row gets a fifth column and utmY is shown as a whole
			// number rather than divided by 1000.
			if (AppConfig.settings.getInt("display.path.cost", 0) != 0) {
				item.a(new String[] {
						FormWindow.distanceFormat.format(((double) addressRecord.utmX / 1000.0d)),
						durationText,
						addressRecord.name,
						FormWindow.integerFormat.format(addressRecord.utmY),
						FormWindow.priceFormat.format(addressRecord.scale)
				});
			} else {
				item.a(new String[] {
						FormWindow.distanceFormat.format(((double) addressRecord.utmX / 1000.0d)),
						durationText,
						addressRecord.name,
						FormWindow.distanceFormat.format((double) addressRecord.utmY / 1000)
				});
			}
		} catch (Exception ex) {
		}
	}

}
