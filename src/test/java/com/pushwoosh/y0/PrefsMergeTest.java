/*
 * Robolectric test that fills one preference file, hands it and a wrapped second file to an a_2
 * instance, then checks the second file holds both values and the first is empty.
 */
package com.pushwoosh.y0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pushwoosh.n0.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushwoosh's move of its old preference files into its new store. */
@RunWith(RobolectricTestRunner.class)
public class PrefsMergeTest {
    @Test
    public void aRegisteredOldFileIsCopiedIntoTheNewStoreAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("pw_old", Context.MODE_PRIVATE);
        // commit() writes synchronously, so both values are stored before the merger reads the
        // file.
        old.edit().putString("hwid", "device-1").putInt("badge", 3).commit();
        SharedPreferences store = context.getSharedPreferences("pw_new", Context.MODE_PRIVATE);

        a_2 merger = new a_2();
        merger.a(old);
        merger.a(new e_2(store));

        assertEquals("device-1", store.getString("hwid", null));
        // The int is checked as well as the string, so each value type must carry over.
        assertEquals(3, store.getInt("badge", 0));
        // getAll() is empty only when every key was removed from the old file.
        assertTrue(old.getAll().isEmpty());
    }
}
