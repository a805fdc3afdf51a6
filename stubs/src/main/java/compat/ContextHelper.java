package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for androidx.core's context compat helper: starting an activity with options. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
