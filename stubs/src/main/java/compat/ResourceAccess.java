package compat;

/**
 * Stand-in for androidx.core.content.ContextCompat under the readable name ResourceAccess;
 * ContextCompat does the work.
 */
public final class ResourceAccess extends androidx.core.content.ContextCompat {
    private ResourceAccess() {
    }
}
