package persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import db.Database;
import sqlite.SqlStatement;

/**
 * Stand-in for Room's invalidation tracker: its database, the statement that clears the
 * modification log, whether a refresh is pending, and its observers (ScheduledRunnable action 7
 * is its refresh).
 */
public class TableChangeTracker {
    public final Database database;
    public SqlStatement cleanupStatement;
    public boolean initialized;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    private final Map<Object, TableObserverEntry> observerMap = new LinkedHashMap<>();
    public final Set<Map.Entry<Object, TableObserverEntry>> observers = observerMap.entrySet();

    public TableChangeTracker(Database database) {
        this.database = database;
    }

    public boolean ensureInitialized() {
        // Only returns the flag; Room's tracker also returns false while the database is closed,
        // and opens the writable database to initialize itself first.
        return initialized;
    }
}
