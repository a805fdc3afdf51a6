package handlers;

/** Stand-in for a Play services HTTP callback that completes its pending result (the future). */
public final class CallbackHolder {
    public Object future;
}
