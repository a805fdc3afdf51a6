package sqlite;

import android.database.sqlite.SQLiteStatement;

/** Stand-in for androidx.sqlite's compiled statement, on the platform's SQLiteStatement. */
public final class SqlStatement {
    private final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
