package api;

/**
 * Receives the result of a one-off download made through FeedLoader (network.RequestCallback):
 * the reply's text or decoded bitmap on success, the failure otherwise. Both are called on the
 * main thread.
 */
public abstract class ApiCallback {

    public abstract void onSuccess(Object result);

    public abstract void onError(Exception error);
}
