/*
 * Fills one row of the closures table. It looks up the RoadRecord at the item's index in the
 * owner's closures list and writes the name, start and end dates, a direction label and the note
 * into the row's five cells. Any exception leaves the row as it was.
 */
package cz.jalrofen.gdbservice.address;

import java.util.Date;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Vyplni pozadovana data konkretniho radku tabulky.
 */
final class TableRowFiller
    implements Listener
{
    private PreferencesDialog owner;

    TableRowFiller( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleEvent( Event event)
    {
        try {
            TableItem item = (TableItem) event.item;
            int rowIdx = owner.closuresTable.indexOf( item);
            // The row index is used directly as the list position, so closures must stay in table
            // order. ColumnSortListener keeps that order by sorting the list itself.
            RoadRecord record = (RoadRecord) owner.closures.get( rowIdx);

            String orientation;
            // Codes 1 and 2 both map to the one-way label, 0 to none and 3 to two-way; any other
            // value shows "?".
            switch ( record.orientation) {
            case 0:
                orientation = "žádná";
                break;

            case 1:
                orientation = "jednosměrná";
                break;

            case 2:
                orientation = "jednosměrná";
                break;

            case 3:
                orientation = "obousměrná";
                break;

            default:
                orientation = "?";
                break;
            }

            // The start is shown 43,200,000 ms (12 hours) later and the end 12 hours earlier. For
            // example, a start of midnight UTC is formatted as 12:00 UTC on the same day.
            item.setText(
                new String[]{
                    record.name,
                    PreferencesDialog.dateFormat.format(
                        new Date( record.startTime + 43200000L)),
                    PreferencesDialog.dateFormat.format(
                        new Date( record.endTime - 43200000L)),
                    orientation,
                    record.note});
        }
        catch ( Exception ignored) {
        }
    }
}
