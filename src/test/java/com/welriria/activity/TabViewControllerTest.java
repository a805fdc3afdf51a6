package com.welriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welriria.apis.HomeViewController;
import com.welriria.apis.LiftsViewController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestServer;

/** The main activity as the launcher starts it: the bottom bar from MasterViews and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabViewControllerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aTabChosenOnTheBottomBarReplacesTheScreen() {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar items of MasterViews and the More entry.
        assertEquals(activity.barItems.items.size() + 1, activity.bottomNavigation.getMenu().size());
        assertTrue(activity.getVisibleFragment() instanceof HomeViewController);

        activity.bottomNavigation.setSelectedItemId(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getVisibleFragment() instanceof LiftsViewController);
        assertEquals(activity.getVisibleFragment(), activity.contentFragment);
    }
}
