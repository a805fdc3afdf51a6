package work.data;

import db.Database;

/**
 * Stand-in for Room's entity insertion adapter: bound to its DAO and database; variant picks the
 * DAO's insert statement.
 */
public class InsertAdapter {
    public final Object owner;
    public final Database database;
    public final int variant;

    public InsertAdapter(Object owner, Database database, int variant) {
        this.owner = owner;
        this.database = database;
        this.variant = variant;
    }
}
