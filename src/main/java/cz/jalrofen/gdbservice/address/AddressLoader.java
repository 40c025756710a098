/*
 * Loads the full record for the address row picked in the owner's result table and hands it back
 * to the dialog. On a selection event it reads the row index and takes the matching AddressEntry
 * from owner.results. It then queries ADRESA, joined with its street, part and municipality
 * tables, by that entry's addressId and copies the columns into a new AddressSelection stored on
 * the owner. Finally it sets result 1 and closes the dialog shell; errors are logged and shown to
 * the user.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.GdbServiceApp;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

import java.sql.ResultSet;

final class AddressLoader implements SelectionListener {
	
	private AddressSearchDialog owner;
	
	AddressLoader(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		try {
			int index = owner.resultTable.getSelectionIndex();
			// No selected row: returns at once, also skipping the final clearAll() call.
			if (index < 0) {
				return;
			}
			AddressEntry addr = owner.results.get(index);
			// Replaced before querying, so if no row is found the owner holds a fresh selection
			// whose fields were never set here.
			AddressSelection selection = (owner.selection = new AddressSelection());
			ResultSet rs = null;
			try {
				GdbServiceApp.systemDatabase.verifyConnection();
				StringBuilder query = new StringBuilder();
				// addressId is an int, so the appended WHERE value is always a plain number. The
				// LEFT JOINs keep the address row even when it has no street or part, leaving
				// those columns NULL.
				query.append("SELECT ").
				append("ADRESA.ID AS ADRESA_ID, ").
				append("ULICEGJ_ID, ").
				append("COBCE_ID, ").
				append("COBCE.OBEC_ID, ").
				append("ULICEGJ.NAZEV AS ADRESA_ULICE, ").
				append("COBCE.NAZEV AS ADRESA_COBCE, ").
				append("OBEC.NAZEV AS ADRESA_OBEC, ").
				append("PSC, ").
				append("CPOPISNE, ").
				append("CORIENTACNI, ").
				append("X, ").
				append("Y ").
				append("FROM ADRESA ").
				append("     LEFT JOIN ULICEGJ ON ADRESA.ULICEGJ_ID = ULICEGJ.ID ").
				append("     LEFT JOIN COBCE ON ADRESA.COBCE_ID = COBCE.ID ").
				append("     LEFT JOIN OBEC ON COBCE.OBEC_ID = OBEC.ID ").
				append("WHERE (ADRESA.ID = ").append(addr.addressId).append(")");
				rs = GdbServiceApp.systemDatabase.executeQuery(query.toString());
				if (rs.next()) {
					// getInt gives 0 for a NULL column, so an address without a street yields
					// typeCode 0.
					selection.recordId = rs.getInt("ADRESA_ID");
					selection.typeCode = rs.getInt("ULICEGJ_ID");
					selection.sectorCode = rs.getInt("COBCE_ID");
					selection.zoneCode = rs.getInt("OBEC_ID");
					selection.name = rs.getString("ADRESA_OBEC");
					selection.municipality = rs.getString("ADRESA_COBCE");
					selection.district = rs.getString("PSC");
					selection.street = rs.getString("ADRESA_ULICE");
					selection.houseNumber = rs.getString("CPOPISNE");
					selection.orientationNumber = rs.getString("CORIENTACNI");
					// getString is checked first because getDouble returns 0 for SQL NULL; this
					// way a missing coordinate stays null instead of becoming 0.0.
					selection.longitude = (rs.getString("X") != null ? rs.getDouble("X") : null);
					selection.latitude = (rs.getString("Y") != null ? rs.getDouble("Y") : null);
				}
				// notifyChanged runs whether or not a row was found.
				selection.notifyChanged();
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ignore) {
				}
			}
			owner.setResult(1);
			owner.dialogShell.close();
		} catch (Exception ex) {
			// On failure setResult(1) and close() are skipped; clearAll() below still runs.
			owner.logger.error("fulltext address failure", ex);
			LocalisedUi.showError(ex, owner.dialogShell);
		}
		owner.resultTable.clearAll();
	}

	@Override
	public final void widgetDefaultSelected(SelectionEvent e) {
	}
}
