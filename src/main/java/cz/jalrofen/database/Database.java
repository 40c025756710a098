/*
 * Wraps one JDBC connection behind synchronized methods that open it, run statements, manage
 * transactions and keep a small key/value table, ID_INFO. open() connects, creates and seeds
 * ID_INFO when a probe query fails, and then calls the subclass hook onOpened. A failed statement
 * calls isConnected(), which pings through PingTask and reopens through reconnect() when needed;
 * close() runs CloseTask. Checked exceptions leave most methods unwrapped through sneakyThrow. A
 * separate ReentrantLock lets callers hold the database across several calls.
 */
package cz.jalrofen.database;

import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstract database class (thread safe).
 */
public abstract class Database
{
	/**
	 * Computes times for two dates when the class loads; any exception here fails class
	 * initialization, so the class can't be used.
	 */
	static
	{
		// JVM default date/time range test
		Calendar c = Calendar.getInstance();
		c.set(2010, 0, 1, 0, 0, 0); c.getTime();
		c.set(2100, 0, 1, 0, 0, 0); c.getTime();		
	}
	
	protected final Logger logger;
	/**
	 * Guarded by the instance monitor; null means never opened or closed.
	 */
	protected Connection connection = null;
	/**
	 * Liveness flag. It is set true by open() and by a successful ping, and false by close() or a
	 * failed ping. It can be false while connection is non-null.
	 */
	protected volatile boolean connected = false;
	protected final String databaseName;

	protected String driverClass = "";
	protected String url = "";
	protected String user = null;
	protected String password = null;
	
	/**
	 * The query PingTask runs to test the connection; by default it reads ID_INFO, which open()
	 * ensures exists.
	 */
	final String pingQuery;
	
	/**
	 * Held across calls through lock()/unlock(), separate from the monitor that each synchronized
	 * method takes for a single call.
	 */
	private final ReentrantLock databaseLock = new ReentrantLock();
	
	public final synchronized void configure(String driverClass, String url, String user, String password)
	{
		try
		{
			// Settings can change only while no connection exists. The fields below are assigned
			// before the driver check, so a failing driver still leaves the new values stored.
			if(connection != null) throw new Exception(this.databaseName+" database is opened already, connection URL can't be set)");
			
			this.driverClass = driverClass;
			this.url = url;
			this.user = user;
			this.password = password;
			
			// init. JDBC driver
			Class.forName(driverClass);
			// Loading the driver class lets it register with DriverManager; getDriver throws
			// SQLException when no registered driver accepts the URL.
			Driver driver = DriverManager.getDriver(url);
			logger.info(this.databaseName+" database driver: version="+driver.getMajorVersion()+"."+driver.getMinorVersion()+", JDBC compliance="+driver.jdbcCompliant());
		}
		catch(Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}
	
	public final synchronized Connection getConnection()
	{
		return connection;
	}
	
	public final String getUrl()
	{
		return this.url;
	}
	
	/**
	 * Returns short database class name (class name without "Database" suffix, lower case).
	 */
	public String getShortName()
	{
		String name = this.getClass().getSimpleName();
		// Strips an eight-letter "database" suffix in any case: "MainDatabase" becomes lower-cased
		// "main", while "Store" is returned unchanged.
		if(name.toLowerCase().endsWith("database")) name = name.toLowerCase().substring(0, name.length()-8);
		return name;
	}
	
	protected Database(Logger logger)
	{
		this(logger,"SELECT VAL FROM ID_INFO");
	}
	
	protected Database(Logger logger, String pingQuery)
	{
		super();
		this.logger = new PrefixedLogger(logger,getShortName());
		
		this.pingQuery = pingQuery;
		
		this.databaseName = getShortName();
	}
	
	public abstract void onOpened();
	
	/**
	 * Closes any open connection first with a 1000 ms limit, connects without credentials when
	 * user is null, and sets SERIALIZABLE isolation. Any failure of the ID_INFO probe is treated
	 * as a new database: the table is created and seeded with DB_CREATED as epoch milliseconds and
	 * DB_VERSION "0.00". onOpened runs last, once ID_INFO exists. An exception from getConnection
	 * leaves connection null.
	 */
	public synchronized void open() throws SQLException
	{
		// close previous database
		close(1000);
		
		// open database connection
		connection =
			(user != null) ?
				DriverManager.getConnection(this.url, this.user, this.password) :
				DriverManager.getConnection(this.url);

		// set default transaction isolation level
		connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		
		// set connected state
		this.connected = true;

		logger.info(this.databaseName+" database opened");
		
		Statement st = null; ResultSet rs = null;
		try
		{
			// test ID_INFO table
			rs = (st = connection.createStatement()).executeQuery("SELECT ID FROM ID_INFO");
		}
		catch(Exception ex)
		{
			// create ID_INFO table
			executeUpdate("CREATE TABLE ID_INFO (ID VARCHAR(32) NOT NULL, VAL VARCHAR(128))", null);
			setServerProperty("DB_CREATED", String.valueOf(System.currentTimeMillis()));
			setServerProperty("DB_VERSION", "0.00");
		
			logger.info(this.databaseName+" database initialized");
		}
		finally { try{ if(rs != null) rs.close(); rs=null; }catch(Exception ex){} try{ if(st != null) st.close(); st=null; }catch(Exception ex){} }
		logger.info(this.databaseName+" database version: "+getServerProperty("DB_VERSION"));
		
		// initialize database
		onOpened();
	}
	
	public final synchronized void close(long timeout)
	{
		if(connection != null)
		{
			try 
			{ 
				// Close errors and timeouts are only logged; the finally block clears the
				// connection in every case.
				new CloseTask(this).runWithTimeout(timeout); 
			} 
			catch (Throwable ex) { logger.warn(this.databaseName+" database close error", ex); }
			finally
			{
				connection = null; 
				connected = false;
				logger.info(this.databaseName+" database closed");
			}
		}
	}
	
	/**
	 * Reconnects to database.
	 */
	public final synchronized void reconnect() throws SQLException
	{
		// open() closes this connection first. If opening then fails, the old reference is put
		// back with connected false, so ensureConnected still sees an opened database and tries
		// again later instead of returning false for good. The exception still propagates.
		Connection old = connection;
		try
		{
			// open connection to database
			open();
		}
		finally
		{
			// if connection failed, restore old connection
			if(connection == null)
			{
				connection = old;
				connected = false;
			}
		}
	}	
	
	/**
	 * A null connection returns false without reconnecting, so a closed database is never reopened
	 * here. Otherwise a set flag is confirmed by a 1000 ms ping, and a failed ping clears it. A
	 * cleared flag triggers one reconnect attempt, whose failure is only logged at debug level;
	 * the flag is then returned.
	 */
	private synchronized boolean ensureConnected(long timeout, boolean allowInTransaction)
	{		
		// if database is open, test for database connection
		if(connection != null)
		{
			// test database connection
			if(connected)
			{
		        try
		        {
					new PingTask(this).runWithTimeout(1000);
		        }
		        catch(Throwable ex)
		        {
		        	// connection is dead
		        	connected = false;
		        	logger.warn(this.databaseName+" database disconnected", ex);
		        }
			}
			
			// if disconnected, reconnect
	        if(!connected)
	        {
	        	try
	        	{
	        		reconnect();
	        	}
	        	catch(Throwable ex)
	        	{
	        		// reconnect failed
	        		try { logger.debug(this.databaseName+" database reconnection failure", ex); } catch(Throwable ex2){}
	        	}
	        }
	        
	        // return connected flag
	        return connected;
		}

		// test failure
		return false;
	}

	/**
	 * Returns true if database is connected (tries to reconnect automatically).
	 */
	public final boolean isConnected()
	{
		return ensureConnected(1000, true);
	}
	
	/**
	 * Verifies database connection. 
	 */
	public final void verifyConnection() throws TimeoutException
	{
		// A closed database with a null connection passes without any check; only an opened
		// database that can't be pinged or reopened raises the timeout.
		if(connection != null && ensureConnected(1000, true) == false)
		{
			// connection timeout detected
			throw new TimeoutException("Database connection timeout");
		}
	}	
	
	public final synchronized void beginTransaction()
	{	
		try
		{
			if(connection == null) throw new Exception("Transaction can't be started (database is closed)");
			
			// Turning auto-commit off starts the transaction; commitTransaction or
			// rollbackTransaction turns it back on.
			connection.setAutoCommit(false);
		}
		catch(Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public final synchronized void commitTransaction()
	{
		try
		{
			if(connection == null) throw new Exception("Transaction commit can't be done (database is closed)");
			
			connection.commit();
			// Auto-commit is restored after a successful commit; a failure to restore it is only
			// logged.
			try { connection.setAutoCommit(true); } catch(Exception ex2) { logger.debug("set autocommit mode error", ex2); }
		}
		catch(Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}	
	
	public final synchronized void rollbackTransaction()
	{
		if(connection != null)
		{
			try
			{
				connection.rollback();
			}
			catch(Exception ex)
			{
				boolean tracedErrorOnly = false;
				// Errors whose message contains the auto-commit text are not logged; others are
				// logged at debug level, and none are thrown.
				try { if(ex.getMessage().contains("database in auto-commit mode")) tracedErrorOnly = true; } catch(Exception ex2){}
				if(tracedErrorOnly == false) logger.debug("transaction rollback error", ex);
			}
			try { connection.setAutoCommit(true); } catch(Exception ex2) { logger.debug("set autocommit mode error", ex2); }
		}
	}	
	
	public final synchronized int executeUpdate(String sql, Object[] params)
	{
		if(sql == null) throw new NullPointerException("Command can't be executed (command is null)");
		if(connection == null) throw sneakyThrow(new Exception("Command can't be executed (database is closed)"));
		
		PreparedStatement st = null;
		
		try
		{			
			st = connection.prepareStatement(sql);
			
			// bind parameters
			if(params != null)
			{
				// Parameters bind to 1-based JDBC indexes, so params[0] goes to placeholder 1.
				for(int i=0; i<params.length; i++)
				{
					Object obj = params[i];
					// A null binds as an SQL NULL of string type.
					if(obj == null)
					{
						// assume that string is NULL value
						st.setString(i+1, (String)obj);
					}
					else
					if(obj instanceof String)
					{
						st.setString(i+1, (String)obj);
					}
					else
					if(obj instanceof Date)
					{
						// java.sql.Date is tested before java.util.Date because it is a subclass.
						// java.util.Date and Calendar are converted to java.sql.Date from their
						// millisecond time.
						st.setDate(i+1, (Date)obj);
					}
					else
					if(obj instanceof java.util.Date)
					{
						st.setDate(i+1, new Date(((java.util.Date)obj).getTime()));
					}
					else
					if(obj instanceof Calendar)
					{
						st.setDate(i+1, new Date(((Calendar)obj).getTimeInMillis()));
					}
					else
					if(obj instanceof Integer)
					{
						st.setInt(i+1, (Integer)obj);
					}
					else
					if(obj instanceof Long)
					{
						st.setLong(i+1, (Long)obj);
					}
					else
					if(obj instanceof Double)
					{
						st.setDouble(i+1, (Double)obj);
					}
					else
					if(obj instanceof Float)
					{
						st.setFloat(i+1, (Float)obj);
					}
					else
					{
						// Any other type is logged and its placeholder is left unbound.
						logger.warn("Unknown parameter type: "+obj.getClass().getName()+" [par="+obj+", sql="+sql+"]");
					}					
				}
			}
						
			// execute command
			return st.executeUpdate();
		}
		catch(Exception ex) 
		{
			// After logging, isConnected() checks the connection and may reconnect; then the
			// original exception is rethrown unwrapped.
			logger.warn("SQL command execution error ["+sql+"]", ex);
			
			// verify that database is connected
			isConnected();
			
			throw sneakyThrow(ex);
		}	
		finally
		{
			try { if(st != null) st.close(); st = null; } catch(Exception ex) {}
		}
	}
	
	public final synchronized int executeUpdate(String sql)
	{
		return executeUpdate(sql,null);
	}
	
	public final synchronized ResultSet executeQuery(String sql, Object[] params)
	{
		if(connection == null) throw sneakyThrow(new Exception("Command can't be executed (database is closed)"));		
		// Unlike executeUpdate, queries also refuse to run while the connection is marked dead.
		if(connected == false) throw sneakyThrow(new Exception("Command can't be executed (database connection timeout)"));
		
		PreparedStatement st = null;
		
		try
		{			
			// The statement is not closed on success, since closing it would close the result set
			// handed back in the ResultSetWrapper; it is closed only in the catch below.
			st = connection.prepareStatement(sql);
			
			// bind parameters
			if(params != null)
			{
				for(int i=0; i<params.length; i++)
				{
					Object obj = params[i];
					if(obj == null)
					{
						// assume that string is NULL value
						st.setString(i+1, (String)obj);
					}
					else
					if(obj instanceof String)
					{
						st.setString(i+1, (String)obj);
					}
					else
					if(obj instanceof Date)
					{
						st.setDate(i+1, (Date)obj);
					}
					else
					if(obj instanceof java.util.Date)
					{
						st.setDate(i+1, new Date(((java.util.Date)obj).getTime()));
					}
					else
					if(obj instanceof Calendar)
					{
						st.setDate(i+1, new Date(((Calendar)obj).getTimeInMillis()));
					}
					else
					if(obj instanceof Integer)
					{
						st.setInt(i+1, (Integer)obj);
					}
					else
					if(obj instanceof Long)
					{
						st.setLong(i+1, (Long)obj);
					}
					else
					if(obj instanceof Double)
					{
						st.setDouble(i+1, (Double)obj);
					}
					else
					if(obj instanceof Float)
					{
						st.setFloat(i+1, (Float)obj);
					}
					else
					{
						logger.warn("Unknown parameter type: "+obj.getClass().getName()+" [par="+obj+", sql="+sql+"]");
					}					
				}
			}
						
			// execute query
			ResultSet rs = st.executeQuery();
			
			// return ResultSet wrapper
			return new ResultSetWrapper(rs);
		}
		catch(Exception ex) 
		{
			try { if(st != null) st.close(); st = null; } catch(Exception ex2) {}
			
			logger.trace("query "+this.databaseName+" database error", ex);
			
			// verify that database is connected
			isConnected();
			
			throw sneakyThrow(ex);
		}		
	}
	
	public final synchronized ResultSet executeQuery(String sql)
	{
		return executeQuery(sql,null);
	}
	
	/**
	 * Returns column 1 of the first row, or null when there are no rows, so a missing row and a
	 * NULL value look the same.
	 */
	public final synchronized String queryString(String query, Object[] params)
	{
		if(connection == null) throw sneakyThrow(new Exception("Command can't be executed (database is closed)"));
	
		String res = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		
		try
		{			
			st = connection.prepareStatement(query);
			
			// bind parameters
			if(params != null)
			{
				for(int i=0; i<params.length; i++)
				{
					Object obj = params[i];						
					// The type tests are independent ifs, so a java.sql.Date matches both Date
					// checks and is set twice with the same time. A null parameter is not bound
					// here.
					if(obj instanceof String)
					{
				    	st.setString(i+1, (String)obj);
					}
					if(obj instanceof Date)
					{
				    	st.setDate(i+1, (Date)obj);
					}	
					if(obj instanceof java.util.Date)
					{
				    	st.setDate(i+1, new Date(((java.util.Date)obj).getTime()));
					}				
					if(obj instanceof Calendar)
					{
				    	st.setDate(i+1, new Date(((Calendar)obj).getTimeInMillis()));
					}					
					if(obj instanceof Integer)
					{
				    	st.setInt(i+1, (Integer)obj);
					}
					if(obj instanceof Long)
					{
				    	st.setLong(i+1, (Long)obj);
					}
					if(obj instanceof Double)
					{
				    	st.setDouble(i+1, (Double)obj);
					}
					if(obj instanceof Float)
					{
				    	st.setFloat(i+1, (Float)obj);
					}					
				}
			}
						
			// execute query
			rs = st.executeQuery();
			
			// return result
			if(rs.next()) res = rs.getString(1);
		}
		
		catch(Exception ex) 
		{
			logger.trace("query string "+this.databaseName+" database error", ex);
			
			// verify that database is connected
			isConnected();
			
			throw sneakyThrow(ex);
		}		
		finally
		{
			try { if(rs != null) rs.close(); rs = null; } catch(Exception ex) {}
			try { if(st != null) st.close(); st = null; } catch(Exception ex) {}
		}
		
		return res;
	}
	
	/**
	 * Returns server property.
	 */
	public final synchronized String getServerProperty(String property)
	{
		String res = null;
		
		try
		{
			// Exceptions from queryString, including a closed database, pass through unchanged.
			res = queryString("SELECT VAL FROM ID_INFO WHERE ID = ?", new String[]{property});
		}
		catch(Exception ex)
		{
			throw sneakyThrow(ex);
		}
		
		return res;
	}
	
	/**
	 * Stores server property.
	 */
	public final synchronized String setServerProperty(String property, String value)
	{
		// Returns the previous value. A null result means no row was found, so a new row is
		// inserted; otherwise the existing row is updated.
		String res = getServerProperty(property);
		
		if(connection != null)
		{
			try
			{
				// create/modify property
				if(res == null)
				{
					executeUpdate("INSERT INTO ID_INFO (ID, VAL) VALUES (?, ?)", new String[]{property,value});
				}
				else
				{
					executeUpdate("UPDATE ID_INFO SET VAL = ? WHERE (ID = ?)", new String[]{value,property});
				}
			}
			catch(Exception ex)
			{
				// log error
				logger.trace("set server database property error", ex);
				
				// verify that database is connected
				isConnected();
				
				throw ex;
			}		
		}
		
		return res;
	}	
	
	
	public final synchronized PreparedStatement prepareStatement(String sql)
	{
		if(connection == null) throw sneakyThrow(new Exception("Command can't be executed (database is closed)"));
		
		try
		{			
			// The caller owns the returned statement and must close it.
			return connection.prepareStatement(sql);
		}
		catch(Exception ex) 
		{
			logger.trace("prepare statement "+this.databaseName+" database error", ex);
			
			// verify that database is connected
			isConnected();
			
			throw sneakyThrow(ex);
		}	
	}
	
	/**
	 * Locks the database for the calling thread, then verifies the connection.
	 */
	public final void lock() throws TimeoutException
	{
		// The lock is taken before the connection check and stays held if verifyConnection throws,
		// so callers release it with unlock() in that case too.
		databaseLock.lock();
		verifyConnection();
	}
	
	/**
	 * Releases the lock taken by lock().
	 */
	public final void unlock()
	{
		// ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does
		// not hold the lock.
		databaseLock.unlock();
	}
	
	/**
	 * Rethrows any throwable (checked ones too) without wrapping or declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at each call site, so checked exceptions need no
		// throws clause, and the erased cast throws the original object. The RuntimeException
		// return type lets callers write throw sneakyThrow(ex), though the method never returns.
		throw (T) thrown;
	}
}
