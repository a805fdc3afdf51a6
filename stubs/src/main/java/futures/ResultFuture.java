package futures;

/** Stand-in for a Play services pending result (a task completion source): completed once, by a result or an error. */
public final class ResultFuture {
    public Object result;
    public Exception exception;
    public boolean done;

    public synchronized void setResult(Object value) {
        if (done) {
            throw new IllegalStateException("Already completed");
        }
        result = value;
        done = true;
    }

    public synchronized void setException(Exception error) {
        // A second completion is ignored here, as with trySetException, whereas Play services'
        // setException throws.
        if (!done) {
            exception = error;
            done = true;
        }
    }
}
