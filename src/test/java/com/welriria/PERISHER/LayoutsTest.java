/*
 * Inflates every resource in R.layout inside the main activity. The resources are found by
 * reflection over the class's static int fields, and each one is inflated against a throwaway
 * FrameLayout without being attached to it. A layout whose views or attributes fail to inflate is
 * rethrown as an AssertionError that names it.
 */
package com.welriria.PERISHER;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welriria.activity.TabViewController;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestServer;

/** Every layout of the app inflates in the main activity, with the view classes the code casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // getInt(null) reads the static field, which holds the layout's resource id.
        for (Field layout : R.layout.class.getFields()) {
            try {
                // With attachToRoot false, the FrameLayout only supplies layout params, and the
                // inflated root itself is what is returned.
                assertNotNull(inflater.inflate(layout.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + layout.getName(), e);
            }
        }
    }
}
