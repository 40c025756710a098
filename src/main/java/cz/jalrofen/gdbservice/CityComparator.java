/*
 * Orders Integer keys by the values they map to in the first table, compared with
 * AutoCompleteCombo.textComparator, and uses the second table's values, compared with
 * AutoCompleteCombo.fallbackComparator, only when that first comparison returns 0.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.address.AutoCompleteCombo;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Porovnává klíče nejprve podle hodnot z první tabulky,
 * při shodě podle hodnot z druhé tabulky.
 */
final class CityComparator implements Comparator {
    private Hashtable firstValues;
    private Hashtable secondValues;

    CityComparator(Hashtable firstValues, Hashtable secondValues) {
        this.firstValues = firstValues;
        this.secondValues = secondValues;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Keys that are not Integer fail here with ClassCastException.
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        int result;

        result = AutoCompleteCombo.textComparator.compare(firstValues.get(i1), firstValues.get(i2));
        if (result == 0)
            result = AutoCompleteCombo.fallbackComparator.compare(secondValues.get(i1), secondValues.get(i2));

        return result;
    }
}
