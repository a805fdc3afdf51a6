package compat;

/**
 * Stand-in for androidx.core.content.ContextCompat under the readable name PermissionUtils;
 * ContextCompat does the work.
 */
public final class PermissionUtils extends androidx.core.content.ContextCompat {
    private PermissionUtils() {
    }
}
