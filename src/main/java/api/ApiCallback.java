/*
 * Declares the two result methods of a one-off download and holds a float comparison helper used
 * elsewhere.
 */
package api;

/**
 * Receives the result of a one-off download made through FeedLoader (network.RequestCallback):
 * the reply's text or decoded bitmap on success, the failure otherwise. Both are called on the
 * main thread.
 */
public abstract class ApiCallback {

    public abstract void onSuccess(Object result);

    public abstract void onError(Exception error);

    /**
     * Whether two floats are equal within a small absolute or relative tolerance; the 3D map's
     * two-finger gesture uses it to tell whether a finger has moved.
     */
    public static boolean nearlyEqual(float a, float b) {
        // The absolute bound covers values near zero and the relative bound covers large ones. For
        // example, 1000 and 1000.005 differ by 0.005, which is under 1000 × 1e-5 = 0.01, so they
        // count as equal.
        float difference = Math.abs(a - b);
        return difference <= 1.0e-6f || difference <= Math.max(Math.abs(a), Math.abs(b)) * 1.0e-5f;
    }
}
