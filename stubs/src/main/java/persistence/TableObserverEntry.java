package persistence;

import java.util.Set;

/** Stand-in for Room's registered table observer: told the ids of the tables that changed. */
public interface TableObserverEntry {
    void notifyTables(Set tableIds);
}
