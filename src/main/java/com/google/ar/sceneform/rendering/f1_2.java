/*
 * Converts each params entry to a ShortcutInfo and publishes the whole list to the system
 * ShortcutManager in a single call.
 */
package com.google.ar.sceneform.rendering;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.welriria.app.TappedApp;

import java.util.ArrayList;

/**
 * Background task of the app (the shrinker filed it under this package). Mode 9 publishes the
 * given shortcuts as the app's dynamic shortcuts, replacing those published before.
 */
public final class f1_2 implements Runnable {
    public final Object[] params;
    public final int mode;

    public f1_2(Object[] params, int mode) {
        this.params = params;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ShortcutManager shortcutManager = TappedApp.appContext.getSystemService(ShortcutManager.class);
        // Without a ShortcutManager service the task ends quietly and publishes nothing.
        if (shortcutManager == null) {
            return;
        }
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        for (Object shortcut : params) {
            // Every entry must be a c0.c_2; any other type throws ClassCastException before
            // anything is published.
            shortcuts.add(((c0.c_2) shortcut).toShortcutInfo());
        }
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
