/*
 * Closes the database's JDBC connection as the timed task that Database.close runs; any
 * SQLException from close() propagates to that caller.
 */
package cz.jalrofen.database;

import cz.jalrofen.app.TimedCallable;

import java.sql.SQLException;

final class CloseTask extends TimedCallable
{
	private Database database;
	
	CloseTask(Database database)
	{
		this.database = database;
	}
	
	@Override
	public final Object call() throws SQLException
	{
    	database.connection.close();
		return null;
	}
}
