package sqlite;

import android.database.sqlite.SQLiteOpenHelper;

/** Stand-in for androidx.sqlite's open helper, on the platform's SQLiteOpenHelper. */
public final class SqlOpenHelper {
    private final SQLiteOpenHelper helper;

    public SqlOpenHelper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SqlDatabase getWritableDatabase() {
        // A new wrapper on each call; androidx reuses one per database.
        return new SqlDatabase(helper.getWritableDatabase());
    }
}
