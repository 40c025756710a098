package cz.jalrofen.address;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import cz.jalrofen.gdbservice.SystemDatabase;
import cz.jalrofen.log.NullLogger;

/** Builds the sample address register (stubs/sql/system.sql) into a SQLite file and opens it as the program does. */
public final class SampleRegister {

	/** Builds a new SQLite file from the sample register SQL. */
	public static File build() throws Exception {
		File file = File.createTempFile("system", ".db");
		file.delete();
		String sql = new String(Files.readAllBytes(Paths.get("stubs/sql/system.sql")), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement st = c.createStatement()) {
			for (String statement : sql.split(";\\s*\\n"))
				if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty())
					st.executeUpdate(statement);
		}
		file.deleteOnExit();
		return file;
	}

	/** The system database on a new sample register file, configured and opened like GdbServiceApp does. */
	public static SystemDatabase open() throws Exception {
		SystemDatabase db = new SystemDatabase(new NullLogger());
		db.configure("org.sqlite.JDBC", "jdbc:sqlite:" + build(), null, null);
		db.open();
		return db;
	}
}
