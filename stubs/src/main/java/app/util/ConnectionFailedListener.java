package app.util;

/**
 * Stand-in for the Play services listener a Google API client reports failed connections to;
 * kind says which caller made it. With no Play services to connect to, nothing fails here.
 */
public final class ConnectionFailedListener {
    public final int kind;

    public ConnectionFailedListener(int kind) {
        this.kind = kind;
    }
}
