package androidx.work;

/**
 * Stand-in for androidx.work.ExistingWorkPolicy (obfuscated i_2): what enqueuing unique work
 * does when work of that name is already there (KEEP leaves it, REPLACE cancels it first,
 * APPEND runs the new work after it).
 */
public enum i_2 {
    REPLACE,
    KEEP,
    /**
     * WorkManager's policy also has APPEND_OR_REPLACE, which this enum lacks.
     */
    APPEND
}
