/*
 * Fills in UTM coordinates for local address rows whose UTM easting and northing are both not
 * positive, all inside one transaction on the working database. For each such row it converts the
 * row's own X and Y when both are present. Otherwise it looks up X and Y by ADRESA_ID in the
 * system database. The resulting easting and northing are written back by row ID. Rows with no
 * coordinates in either place are skipped and stay unconverted. Any exception logs an error and
 * rolls back every update of the run.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.geo.Point;
import cz.jalrofen.geo.Utm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

final class AddressCoordinateInitTask implements Runnable {

	/**
	 * The map view argument is neither stored nor used.
	 */
	AddressCoordinateInitTask(MapView mapView) {
	}
	
	
	/**
	 * Inicializace UTM souradnic adres
	 */
	public final void run() {
		ResultSet selection = null;
		PreparedStatement validate = null;
		PreparedStatement update = null;
		ResultSet coordinates = null;
		// transakce se vraci zpet jen pokud nebyla potvrzena
		boolean committed = false;
		try {
			GdbServiceApp.workingDatabase.beginTransaction();
			validate = GdbServiceApp.systemDatabase.prepareStatement("SELECT X, Y FROM ADRESA WHERE (ID = ?)");
			update = GdbServiceApp.workingDatabase.prepareStatement("UPDATE TBL_ADRESY SET ADRESA_UTMX=?, ADRESA_UTMY=? WHERE (ID = ?)");
			// projdi neprepocitane adresy v mistnim adresari
			selection = GdbServiceApp.workingDatabase.executeQuery("SELECT ID, ADRESA_ID, ADRESA_X, ADRESA_Y FROM TBL_ADRESY WHERE (ADRESA_UTMX <= 0) AND (ADRESA_UTMY <= 0);");
			while (selection.next()) {
				// pokus o prevzeti souradnic z mistni DB
				Double x = ((selection.getString(3) != null) ? new Double(selection.getDouble(3)) : null);
				Double y = ((selection.getString(4) != null) ? new Double(selection.getDouble(4)) : null);
				Point record = null;
				// Both local values are needed; if either is null, the system address database is
				// asked instead.
				if ((x != null) && (y != null)) {
					record = Utm.toUtm(x, y);
				} else {
					try {
						// validuj adresu v databazi adresare
						validate.setInt(1, selection.getInt(2)); // ADRESA_ID
						coordinates = validate.executeQuery();
						if (coordinates.next()) {
							record = Utm.toUtm(coordinates.getDouble(1), coordinates.getDouble(2));
						} else {
							// continue still runs the finally block, so the lookup result set is
							// closed; the row gets no update and will be selected again on the
							// next run.
							continue;
						}
					} finally {
						try { if (coordinates != null) coordinates.close(); } catch (Exception ee) {}
						coordinates = null;
					}
				}
				// uloz hodnoty do mistni DB
				update.setInt(1, record.easting);
				update.setInt(2, record.northing);
				update.setInt(3, selection.getInt(1));
				update.execute();
			}
			// Commits only after every row is processed; setting committed keeps the finally block
			// from rolling the work back.
			GdbServiceApp.workingDatabase.commitTransaction();
			committed = true;
		} catch (Exception ex) {
			MapView.log.error("map view address init failure", ex);
		} finally {
			try { if (selection != null) selection.close(); } catch (Exception ee) {}
			selection = null;
			try { if (validate != null) validate.close(); } catch (Exception ee) {}
			validate = null;
			try { if (update != null) update.close(); } catch (Exception ee) {}
			update = null;
			// Reached on any exception, so a failure on a later row also undoes the updates
			// already made for earlier rows.
			if (!committed) {
				try { GdbServiceApp.workingDatabase.rollbackTransaction(); } catch (Exception ee) {}
			}
		}
	}
	
	
}
