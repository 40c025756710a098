/*
 * Brings the working database schema up to date each time it is opened. onOpened reads the stored
 * DB_VERSION and runs a chain of upgrade steps. Each step applies its DDL, records the new version
 * and passes that version on to the next step, so a database at 0.00 goes through 1.00 and 1.01 to
 * 1.02 in one call. Any failure rolls back the open transaction and rethrows.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.database.Database;
import cz.jalrofen.log.Logger;

/**
 * Main database object.
 */
public final class WorkingDatabase extends Database
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final String getShortName()
    {
        return "working";
    }

    /**
     * Root database online management class
     * @param logger The logger application object.
     */
    public WorkingDatabase(Logger logger)
    {
        super(logger);
    }

    /**
     * Performs actions executed after database is opened.
     */
    @Override
    public final synchronized void onOpened()
    {
        // A missing DB_VERSION would leave ver null; the equals call below then throws inside the
        // try, so the transaction is rolled back and the exception propagates.
        String ver=getServerProperty("DB_VERSION");
        try
        {
            beginTransaction();
            // Steps are tested with plain if, not else-if, and each one reassigns ver. For
            // example, starting from 1.00 skips this block and runs the 1.00 and 1.01 steps, while
            // a version matching no step, such as 1.02, just commits an empty transaction.
            if (ver.equals("0.00"))
            {
                executeUpdate(
                    "CREATE TABLE TBL_ADRESY ("+
                    "ID INTEGER NOT NULL PRIMARY KEY, "+
                    "TYP INTEGER NOT NULL, "+
                    "VYBRANE INTEGER DEFAULT 0 NOT NULL, "+
                    "AREAL VARCHAR(50) DEFAULT '' NOT NULL, "+
                    "PRACOVISTE VARCHAR(50) DEFAULT '' NOT NULL, "+
                    "MISTO VARCHAR(50) DEFAULT '' NOT NULL, "+
                    "FLOOR VARCHAR(4) DEFAULT '' NOT NULL, "+
                    "PHONE VARCHAR(16) DEFAULT '' NOT NULL, "+
                    "ADRESA VARCHAR(128) DEFAULT '' NOT NULL, "+
                    "ADRESA_ID INTEGER DEFAULT 0 NOT NULL, "+
                    "ADRESA_ULICE_ID INTEGER DEFAULT 0 NOT NULL, "+
                    "ADRESA_COBCE_ID INTEGER DEFAULT 0 NOT NULL, "+
                    "ADRESA_OBEC_ID INTEGER DEFAULT 0 NOT NULL, "+
                    "ADRESA_OBEC VARCHAR(40) DEFAULT '' NOT NULL, "+
                    "ADRESA_COBCE VARCHAR(40) DEFAULT '' NOT NULL, "+
                    "ADRESA_PSC CHAR(5) DEFAULT '' NOT NULL, "+
                    "ADRESA_ULICE VARCHAR(45) DEFAULT '' NOT NULL, "+
                    "ADRESA_POPISNE VARCHAR(10) DEFAULT '' NOT NULL, "+
                    "ADRESA_ORIENTACNI VARCHAR(30) DEFAULT '' NOT NULL, "+
                    "ADRESA_X DOUBLE PRECISION, "+
                    "ADRESA_Y DOUBLE PRECISION, "+
                    "NS VARCHAR(10) DEFAULT '' NOT NULL, "+
                    "ODBORNOST VARCHAR(4) DEFAULT '' NOT NULL, "+
                    "JMENO VARCHAR(90) DEFAULT '' NOT NULL, "+
                    "FLAGS INTEGER DEFAULT 0 NOT NULL, "+
                    "ICP VARCHAR(15) DEFAULT '' NOT NULL)"+
                    ";",(Object[])null);
                executeUpdate("CREATE INDEX TBL_ADRESY_AREAL ON TBL_ADRESY (AREAL)",(Object[])null);
                executeUpdate("CREATE INDEX TBL_ADRESY_PRACOVISTE ON TBL_ADRESY (PRACOVISTE)",(Object[])null);
                executeUpdate("CREATE INDEX TBL_ADRESY_MISTO ON TBL_ADRESY (MISTO)",(Object[])null);
                // On Firebird, a generator and a before-insert trigger supply an ID whenever a row
                // is inserted without one, and the table is granted to every user; other databases
                // get only the table and its indexes.
                if (getUrl().contains("firebird"))
                {
                    executeUpdate("GRANT SELECT, DELETE, INSERT, UPDATE ON TBL_ADRESY TO PUBLIC;",(Object[])null);
                    executeUpdate("CREATE GENERATOR gen_adresa_id;",(Object[])null);
                    executeUpdate("CREATE TRIGGER trg_adresa_id FOR TBL_ADRESY ACTIVE BEFORE INSERT POSITION 0 AS BEGIN IF (NEW.ID IS NULL) THEN NEW.ID = GEN_ID(gen_adresa_id,1); END;",(Object[])null);
                }
                // Application version and build are recorded only in this first step, never by the
                // later upgrades.
                setServerProperty("APP_VERSION",LocalisedUi.localise("APP_VERSION"));
                setServerProperty("APP_BUILD",LocalisedUi.localise("APP_BUILD"));
                ver="1.00";
                setServerProperty("DB_VERSION",ver);
                logger.info(databaseName+" database updated to version "+ver);
                // Committing here makes the initial schema and version 1.00 durable on their own,
                // so a failure in a later step rolls back only to 1.00 and the next open resumes
                // from there.
                commitTransaction();
                beginTransaction();
            }
            if (ver.equals("1.00"))
            {
                executeUpdate("ALTER TABLE TBL_ADRESY ADD ADRESA_UTMX INTEGER DEFAULT 0 NOT NULL;");
                executeUpdate("ALTER TABLE TBL_ADRESY ADD ADRESA_UTMY INTEGER DEFAULT 0 NOT NULL;");
                executeUpdate("CREATE INDEX ADRESA_UTMXY ON TBL_ADRESY (ADRESA_UTMX, ADRESA_UTMY);");
                ver="1.01";
                setServerProperty("DB_VERSION",ver);
                logger.info(databaseName+" database updated to version "+ver);
            }
            if (ver.equals("1.01"))
            {
                executeUpdate(
                    "CREATE TABLE TBL_UZAVIRKY ("+
                    "ODKDY BIGINT NOT NULL, "+
                    "DOKDY BIGINT NOT NULL, "+
                    "UTMX INTEGER DEFAULT 0 NOT NULL, "+
                    "UTMY INTEGER DEFAULT 0 NOT NULL, "+
                    "SID INTEGER NOT NULL, "+
                    "ULICE_ID INTEGER NOT NULL, "+
                    "ROAD_ID INTEGER NOT NULL, "+
                    "ORIENTATION INTEGER NOT NULL, "+
                    "TRIDA INTEGER NOT NULL, "+
                    "NAME VARCHAR(128) DEFAULT '' NOT NULL, "+
                    "NOTE VARCHAR(128) DEFAULT '' NOT NULL)"+
                    ";",(Object[])null);
                executeUpdate("CREATE INDEX UZAVIRKY_ODDO ON TBL_UZAVIRKY (ODKDY, DOKDY);");
                executeUpdate("CREATE INDEX UZAVIRKY_UTMXY ON TBL_UZAVIRKY (UTMX, UTMY);");
                ver="1.02";
                setServerProperty("DB_VERSION",ver);
                logger.info(databaseName+" database updated to version "+ver);
            }
            // Commits every step run since the last commit together with its DB_VERSION update, so
            // the stored version and the schema change together.
            commitTransaction();
        }
        catch (Throwable t)
        {
            // After rollback the database stays at the last committed version, and the rethrow
            // reports the failure to the caller of onOpened.
            rollbackTransaction();
            throw t;
        }
    }
}
