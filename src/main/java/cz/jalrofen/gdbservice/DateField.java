/*
 * A read-only text field whose popup is a calendar. The constructor and each calendar pick both go
 * through setDate, which strips the time of day and shows the date through
 * GdbServiceApp.dateFormat.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.combo.popup.DropdownBase;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;

/**
 * Vyber data trasy: textove pole s kalendarem v rozbalovacim okne.
 */
public final class DateField extends DropdownBase {

	/** Vybrane datum (bez casu). */
	private Date date;

	public DateField(final Composite pParent, final int pStyle) {
		super(pParent, pStyle | SWT.READ_ONLY);
		setDate(new Date());
	}

	/**
	 * Nastavi datum a ohlasi zmenu posluchacum.
	 * @param pDate datum
	 */
	public final void setDate(final Date pDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		// Zeroing hour through millisecond turns, e.g., 14:35 of a day into 00:00 of that day, so
		// two picks of the same day compare equal.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		date = cal.getTime();
		text.setText(GdbServiceApp.dateFormat.format(date));
	}

	/**
	 * @return vybrane datum
	 */
	public final Date getDate() {
		return date;
	}

	@Override
	protected final void createPopupContents() {
		DateTime calendar = new DateTime(popup, SWT.CALENDAR);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Both Calendar and DateTime count months from 0, so the month passes through unchanged.
		calendar.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		popupControl = calendar;
	}

	@Override
	protected final void handleSelection(final Event pEvent) {
		// Only Selection events change the date; other events routed here are ignored.
		if (pEvent.type == SWT.Selection) {
			DateTime calendar = (DateTime) popupControl;
			Calendar cal = Calendar.getInstance();
			// clear() zeroes every field first, so only the picked year, month and day remain.
			cal.clear();
			cal.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
			setDate(cal.getTime());
		}
	}
}
