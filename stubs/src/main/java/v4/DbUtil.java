package v4;

import android.database.Cursor;

/**
 * Stand-in for the Kotlin standard library's close-with-cause helper: closes the cursor, and
 * when an earlier failure is given, adds a failure to close to it instead of throwing.
 */
public final class DbUtil {
    private DbUtil() {
    }

    public static void closeWithCause(Cursor resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        if (cause == null) {
            resource.close();
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
