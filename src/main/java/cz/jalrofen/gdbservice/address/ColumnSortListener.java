/*
 * Sorts the owner's closures list when a column header is clicked, then makes the table show its
 * rows again in the new order.
 */
package cz.jalrofen.gdbservice.address;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Zatrizeni serazeni sloupcu tabulky.
 */
final class ColumnSortListener
    implements Listener
{
    private PreferencesDialog owner;

    ColumnSortListener( PreferencesDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleEvent( Event event)
    {
        TableColumn currentColumn = owner.closuresTable.getSortColumn();
        TableColumn newColumn = (TableColumn) event.widget;

        int sortDirection = owner.closuresTable.getSortDirection();
        // sloupec se nemeni
        if ( currentColumn == newColumn)
            sortDirection = 
                sortDirection == SWT.UP
                ? SWT.DOWN
                : SWT.UP;
        else {
            owner.closuresTable.setSortColumn(
                newColumn);
            sortDirection = SWT.DOWN;
        }

        if ( sortDirection == SWT.UP) {
            // The column's index picks the matching comparator from RoadRecord's per-column
            // arrays, so those arrays need one entry per table column, in the table's column
            // order.
            Collections.sort(
                owner.closures,
                RoadRecord.ascendingComparators[owner.closuresTable.indexOf( newColumn)]);
        }
        else {
            Collections.sort(
                owner.closures,
                RoadRecord.descendingComparators[owner.closuresTable.indexOf( newColumn)]);
        }

        owner.closuresTable.setSortDirection( sortDirection);
        // clearAll drops the rows' current contents, so each row must be filled again from the
        // freshly sorted list.
        owner.closuresTable.clearAll();
    }
}
