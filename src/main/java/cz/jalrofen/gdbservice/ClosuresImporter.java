package cz.jalrofen.gdbservice;

import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.text.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.PreparedStatement;

/**
 * Replaces the whole TBL_UZAVIRKY table with the '|'-separated lines of filePath inside one
 * transaction. The inserted row count goes to importedCount[0] and any failure to result.failure.
 * The input file is deleted afterwards in every case.
 */
final class ClosuresImporter implements Runnable {

	private ProgressDialog progress;
	private int[] importedCount;
	private ClosuresFetcher fetcher;
	private String filePath;
	private ProgressDialog result;

	ClosuresImporter(String filePath, ProgressDialog progress, int[] importedCount, ClosuresFetcher fetcher, ProgressDialog result) {
		this.filePath = filePath;
		this.progress = progress;
		this.importedCount = importedCount;
		this.fetcher = fetcher;
		this.result = result;
	}

	@Override
	public void run() {
		PreparedStatement insertStatement = null;
		LineNumberReader reader = null;
		try {
			GdbServiceApp.workingDatabase.isConnected();
			// The delete and all inserts share this transaction; commit is reached only after
			// every line was read, so a failure skips it.
			GdbServiceApp.workingDatabase.beginTransaction();
			GdbServiceApp.workingDatabase.executeUpdate("DELETE FROM TBL_UZAVIRKY");
			String sql = "INSERT INTO TBL_UZAVIRKY (ODKDY, DOKDY, UTMX, UTMY, SID, ULICE_ID, ROAD_ID, ORIENTATION, TRIDA, NAME, NOTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
			insertStatement = GdbServiceApp.workingDatabase.prepareStatement(sql);
			reader = new LineNumberReader(new InputStreamReader(new FileInputStream(filePath), "UTF8"));
			while (reader.ready()) {
				String line;
				try {
					line = reader.readLine();
					// Progress counts characters plus one for the line break. An unreadable line
					// becomes "" and is then skipped by the column check.
					progress.state.value += line.length() + 1;
				} catch (Exception e) {
					line = "";
				}
				String[] columns = Strings.split(line.trim(), "|");
				// 0.ODKDY (převod z unixtimespampu na ms),
				// 1.DOKDY (převod z unixtimespampu na ms),
				// 2.UTMX,
				// 3.UTMY,
				// 4.SID,
				// 5.ULICE_ID,
				// 6.ROAD_ID,
				// 7.ORIENTATION,
				// 8.TRIDA,
				// 9.NAME,
				// 10.NOTE
				if (columns.length != 11)
					continue;
				// Unix seconds become milliseconds, e.g. 1700000000 is stored as 1700000000000;
				// unparsable values become 0.
				insertStatement.setLong(1, Strings.parseLongOr(columns[0], 0L) * 1000L);
				insertStatement.setLong(2, Strings.parseLongOr(columns[1], 0L) * 1000L);
				insertStatement.setInt(3, Strings.parseIntOr(columns[2], 0));
				insertStatement.setInt(4, Strings.parseIntOr(columns[3], 0));
				insertStatement.setInt(5, Strings.parseIntOr(columns[4], 0));
				insertStatement.setInt(6, Strings.parseIntOr(columns[5], 0));
				insertStatement.setInt(7, Strings.parseIntOr(columns[6], 0));
				// Missing or unparsable ORIENTATION defaults to 9.
				insertStatement.setInt(8, Strings.parseIntOr(columns[7], 9));
				// TRIDA is stored one lower than in the file: 1 becomes 0, and an unparsable value
				// becomes 9 - 1 = 8.
				insertStatement.setInt(9, Strings.parseIntOr(columns[8], 9) - 1);
				insertStatement.setString(10, columns[9]);
				insertStatement.setString(11, columns[10]);
				insertStatement.execute();
				importedCount[0]++;
			}
			// The last-import marker is written in the same transaction, so it changes only
			// together with the table contents.
			GdbServiceApp.workingDatabase.setServerProperty("closures.last.name", fetcher.closureLine);
			GdbServiceApp.workingDatabase.commitTransaction();
		} catch (Exception ex) {
			result.failure = ex;
		} finally {
			// Each cleanup step is guarded on its own, so a failing close never stops the file
			// from being deleted.
			try {
				if (insertStatement != null)
					insertStatement.close();
			} catch (Exception ignored) {
			}
			try {
				GdbServiceApp.workingDatabase.rollbackTransaction();
			} catch (Exception ignored) {
			}
			try {
				if (reader != null)
					reader.close();
			} catch (Exception ignored) {
			}
			try {
				new File(filePath).delete();
			} catch (Exception ignored) {
			}
		}
	}

}
