/*
 * Reads and writes SystemIdInfo rows, which link a work spec id and generation to a system id,
 * through a Database and its prepared statements. Each public method first asserts that it is not
 * running on the main thread. Writes run inside a transaction that is committed only if the
 * statement completes. Lookups use a pooled Query and a cursor, and both are released in finally
 * blocks. The mode passed to the constructor decides which statement classes back the insert and
 * delete operations.
 */
package work.data;

import android.database.Cursor;

import db.Database;
import db.Query;

import queries.PresetStatement;

import kotlin.jvm.internal.Intrinsics;

import sqlite.Statement;

import statements.SharedStatement;

import util.PlistReader;

public final class SystemIdInfoDao implements WorkDao {
    public final Database database;
    public final InsertAdapter insertStatement;
    public final SharedStatement deleteStatement;
    public final SharedStatement clearStatement;

    /**
     * Mode 1 uses SystemIdStatement objects bound to this DAO, along with an InsertAdapter built
     * with 2. Every other mode uses PresetStatement 0 and 1 and an InsertAdapter built with 4.
     */
    public SystemIdInfoDao(Database database, int mode) {
        if (mode != 1) {
            this.database = database;
            this.insertStatement = new InsertAdapter(this, database, 4);
            this.deleteStatement = new PresetStatement(database, 0);
            this.clearStatement = new PresetStatement(database, 1);
            return;
        }
        this.database = database;
        this.insertStatement = new InsertAdapter(this, database, 2);
        this.deleteStatement = new SystemIdStatement(this, database, 0);
        this.clearStatement = new SystemIdStatement(this, database, 1);
    }

    /**
     * Binds the id to parameter 1, with a null id bound as SQL NULL, and runs the delete in its
     * own transaction. The finally block ends the transaction and returns the shared statement to
     * its pool even if the update throws.
     */
    public final void deleteByWorkSpecId(String workSpecId) {
        Database database = this.database;
        database.assertNotMainThread();
        SharedStatement sharedStatement = this.deleteStatement;
        Statement statement = sharedStatement.acquire();
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            sharedStatement.release(statement);
        }
    }

    /**
     * Returns the single row matching both the work spec id and the generation, or null when the
     * cursor is empty. If several rows match, only the first is used.
     */
    public final ListDataController getSystemIdInfo(WorkGenerationalId id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Query query = Query.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        String workSpecId = id.workSpecId;
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        query.bindLong(2, id.generation);
        Database database = this.database;
        database.assertNotMainThread();
        Cursor cursor = database.query(query, null);
        try {
            // Columns are located by name, so the column order of SELECT * does not matter.
            int ySpecId = PlistReader.columnIndex(cursor, "work_spec_id");
            int yGeneration = PlistReader.columnIndex(cursor, "generation");
            int ySystemId = PlistReader.columnIndex(cursor, "system_id");
            ListDataController systemIdInfo = null;
            String resultSpecId = null;
            if (cursor.moveToFirst()) {
                // A NULL work_spec_id column comes through as a null spec id in the result.
                String storedSpecId = cursor.isNull(ySpecId) ? null : cursor.getString(ySpecId);
                int generation = cursor.getInt(yGeneration);
                int systemId = cursor.getInt(ySystemId);
                if (storedSpecId != null) {
                    resultSpecId = storedSpecId;
                }
                systemIdInfo = new ListDataController(resultSpecId, generation, systemId);
            }
            return systemIdInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts through the InsertAdapter chosen at construction. If insert throws,
     * setTransactionSuccessful is skipped and the transaction ends without being marked
     * successful.
     */
    public final void insertSystemIdInfo(ListDataController systemIdInfo) {
        Database database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            this.insertStatement.insert(systemIdInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
