package cz.jalrofen.gdbservice.data;

import cz.jalrofen.gdbservice.GdbServiceApp;

/**
 * The map database (GDB) under the names GdbDownloadListener uses.
 */
public final class GdbStore {

    /** Same as GdbServiceApp.closeMap(true). */
    public static void closeDatabase() {
        GdbServiceApp.closeMap(true);
    }

    /** Same as GdbServiceApp.reopenMap(true). */
    public static void openDatabase() {
        GdbServiceApp.reopenMap(true);
    }
}
