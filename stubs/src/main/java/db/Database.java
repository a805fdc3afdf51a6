package db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import sqlite.SimpleSqlQuery;
import sqlite.SqlOpenHelper;

/**
 * Stand-in for Room's database: its open helper, the lock that keeps it from closing under a
 * reader, and queries on its writable database.
 */
public class Database {
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final SqlOpenHelper openHelper;

    public Database(SqlOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SqlOpenHelper getOpenHelper() {
        return openHelper;
    }

    public Cursor query(SimpleSqlQuery query, CancellationSignal signal) {
        return openHelper.getWritableDatabase().query(query, signal);
    }
}
