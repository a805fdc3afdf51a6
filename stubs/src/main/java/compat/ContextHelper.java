package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for androidx.core.content.ContextCompat.startActivity under the readable name
 * ContextHelper: starts the activity with its options.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
