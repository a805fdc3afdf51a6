/*
 * Keeps the callback's target in one public mutable field typed as Object.
 */
package callbacks;

/** The reply callback that hands a fetched list to its owner (ResponseTask 13). */
public final class ResultHolder {
    public Object target;
}
