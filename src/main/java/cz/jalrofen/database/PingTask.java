/*
 * Runs the database's ping query on its current connection as the timed task behind
 * Database.ensureConnected. Success sets connected to true, and any SQLException propagates so the
 * caller marks the connection dead. The result set and statement are closed either way.
 */
package cz.jalrofen.database;

import cz.jalrofen.app.TimedCallable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

final class PingTask extends TimedCallable
{
	private Database database;
	
	PingTask(Database database)
	{
		this.database = database;
	}
	
	@Override
	public final Object call() throws SQLException
	{
		Statement st = null; ResultSet rs = null;
        try
        {
        	rs = (st = database.connection.createStatement()).executeQuery(database.pingQuery);
        	database.connected = true;
        }
        finally
        {
    		if(rs != null) rs.close();
    		if(st != null) st.close();
        }
		return null;
	}
}
