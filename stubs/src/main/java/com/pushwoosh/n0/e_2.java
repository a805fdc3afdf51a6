package com.pushwoosh.n0;

import android.content.SharedPreferences;

/** Stand-in for Pushwoosh's preference store: one SharedPreferences file, changed through edit(). */
public class e_2 {
    private final SharedPreferences prefs;

    public e_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public f_2 edit() {
        return new f_2(prefs.edit());
    }
}
