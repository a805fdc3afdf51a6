package compat;

/**
 * Stand-in for androidx.core.content.ContextCompat under the readable name ContextResources;
 * ContextCompat does the work.
 */
public final class ContextResources extends androidx.core.content.ContextCompat {
    private ContextResources() {
    }
}
