package cz.jalrofen.gdbservice;

import cz.jalrofen.database.Database;
import cz.jalrofen.log.Logger;

import java.lang.reflect.Method;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Main system database object.
 */
public final class SystemDatabase extends Database
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final String getShortName()
    {
        return "system";
    }

    /**
     * System database online management class
     * @param logger The logger application object.
     */
    public SystemDatabase(Logger logger)
    {
        super(logger,"SELECT ID FROM KRAJ");
    }

    /**
     * Actions executed after database is opened.
     */
    @Override
    public final synchronized void onOpened()
    {
    }

    /**
     * Opens database connection.
     * @throws SQLException Connection error occured
     */
    @Override
    public final synchronized void open() throws SQLException
    {
        close(1000);
        // Only a driver class name containing sqlite takes the configured path; any other driver
        // goes straight to the plain connection below.
        if (driverClass.contains("sqlite"))
        {
            // Try to create a read-only connection with shared cache
            try
            {
                // Looking the config class up by name needs no compile-time dependency on the
                // SQLite driver; if the class is absent, the exception is caught and logged, and
                // the plain connection is used instead.
                Class clazz=Class.forName("org.sqlite.SQLiteConfig");
                Object conf=clazz.newInstance();
                Method method=clazz.getMethod("setReadOnly",new Class[]{Boolean.TYPE});
                method.invoke(conf,new Object[]{Boolean.TRUE});
                method=clazz.getMethod("setSharedCache",new Class[]{Boolean.TYPE});
                method.invoke(conf,new Object[]{Boolean.TRUE});
                method=clazz.getMethod("toProperties",new Class[0]);
                Properties prop=(Properties)method.invoke(conf,new Object[0]);
                connection=DriverManager.getConnection(url,prop);
                logger.debug("SQLite version: "+this.queryString("select sqlite_version();",null));
                executeUpdate("PRAGMA foreign_keys = ON;");
                executeUpdate("PRAGMA temp_store = MEMORY;");
                executeUpdate("PRAGMA omit_readlock = ON");
                executeUpdate("PRAGMA read_uncommitted = TRUE");
                executeUpdate("PRAGMA synchronous = OFF");
                // SQLite reads a negative cache_size as a size in KiB rather than in pages.
                executeUpdate("PRAGMA cache_size = -500000");
                logger.debug("foreign keys switch: "+queryString("PRAGMA foreign_keys;",null));
            }
            catch (Exception ex)
            {
                logger.debug(databaseName+" database connection attempt with info failed",ex);
            }
        }
        // Reached when the driver is not SQLite or the configured attempt failed before a
        // connection was assigned; credentials are used only when user is set.
        if (connection==null)
            connection=(user!=null ? DriverManager.getConnection(url,user,password) : DriverManager.getConnection(url));
        connected=true;
        logger.info(databaseName+" database opened");
    }
    
    /**
     * Performs test if database is connected, missing or corrupted.
     */
    public final synchronized void verify()
    {
        String firstId=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        try
        {
            ps=connection.prepareStatement("SELECT ID FROM KRAJ");
            rs=ps.executeQuery();
            if (rs.next())
                firstId=rs.getString(1);
        }
        catch (Exception ex)
        {
            // A failed query is reported as a corrupted database below
        }
        finally
        {
            try
            {
                if (rs!=null)
                    rs.close();
            }
            catch (Exception ign)
            {
            }
            try
            {
                if (ps!=null)
                    ps.close();
            }
            catch (Exception ign)
            {
            }
        }
        // firstId stays null when the query fails, when KRAJ has no rows or when the first ID is
        // NULL, and all three cases are reported as corruption.
        if (firstId==null)
            throw SystemDatabase.<RuntimeException>throwUnchecked(new Exception(databaseName+" database corrupted"));
        logger.info(databaseName+" database test OK");
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T throwUnchecked(Throwable t) throws T
    {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as is
        // while callers only see the declared RuntimeException.
        throw (T)t;
    }
}
