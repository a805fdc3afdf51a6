package sqlite;

/** Stand-in for androidx.sqlite's simple query: SQL text with no bound arguments. */
public final class SimpleSqlQuery {
    public final String sql;

    public SimpleSqlQuery(String sql) {
        this.sql = sql;
    }
}
