package com.welriria.cells;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;
import com.welriria.core.HomeView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.TestServer;
import app.lifts.WebcamManager;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

/**
 * The rules the home tiles rest on: how HomeView sizes a section's tiles, that the bundled Home
 * tiles show their rows whole, how a camera row follows the webcam list, and when a picture
 * carousel moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private ActivityController<TabViewController> controller;
    private TabViewController activity;

    /** The served notice fills the home banner. */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void launch() {
        // Tab 0 (Home) gives the tiles their page resolver and colours.
        controller = Robolectric.buildActivity(TabViewController.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static JsonObject cell(Object widthMultiple) {
        JsonObject cell = new JsonObject();
        if (widthMultiple != null) {
            cell.put(widthMultiple, "widthMultiple");
        }
        return cell;
    }

    @Test
    public void aSectionSplitsItsWidthIntoUnitsAndTakesItsHeightFromTheUnitWidth() {
        JsonObject section = new JsonObject();
        section.put(new NumberValue(0.5), "relHeight");
        JsonArray cells = new JsonArray();
        cells.add(cell(new NumberValue(2)));
        cells.add(cell(null));
        section.put(cells, "cells");
        JsonArray sections = new JsonArray();
        sections.add(section);
        sections.add(section);
        JsonObject config = new JsonObject();
        config.put("{0,0,0,0}", "insets");
        config.put(new NumberValue(10), "itemSeparation");
        config.put(sections, "sections");

        FrameLayout parent = new FrameLayout(activity);
        HomeView homeView = new HomeView(activity, null);
        parent.addView(homeView, new FrameLayout.LayoutParams(-1, -2));
        homeView.setViews(config);
        for (int i = 0; i < 4; i++) {
            homeView.addView(new View(activity));
        }
        float d = TappedApp.density;
        homeView.measure(View.MeasureSpec.makeMeasureSpec((int) (310 * d), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        homeView.layout(0, 0, homeView.getMeasuredWidth(), homeView.getMeasuredHeight());

        // Three units of (310 - 2 * 10) / 3 dp; the double tile spans two and the gap between them.
        View wide = homeView.getChildAt(0);
        View narrow = homeView.getChildAt(1);
        assertEquals((int) ((290f / 3 * 2 + 10) * d), wide.getMeasuredWidth());
        assertEquals((int) (290f / 3 * d), narrow.getMeasuredWidth());
        assertEquals((int) (290f / 3 * 0.5f * d), narrow.getMeasuredHeight());
        assertEquals(wide.getRight() + (int) (10 * d), narrow.getLeft(), 1);
        // The second section starts one line spacing below the first.
        assertEquals(narrow.getBottom() + (int) (10 * d), homeView.getChildAt(2).getTop(), 1);
    }

    /** Each shown text of the view is a line tall at least and lies inside every parent up to the tile, as drawing clips it. */
    private static void assertTextsFit(View view, View tile) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String name = tile.getClass().getSimpleName() + " " + text.getText();
            assertTrue(name, text.getHeight() >= text.getLineHeight()
                    && text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
            int top = 0;
            for (View child = text; child != tile; child = (View) child.getParent()) {
                top += child.getTop();
                assertTrue(name, top >= 0 && top + text.getHeight() <= ((View) child.getParent()).getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertTextsFit(((ViewGroup) view).getChildAt(i), tile);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartsHomeTilesShowTheirRowsWhole() throws Exception {
        HomeView home = activity.findViewById(R.id.homeView);
        await(() -> ((TextView) home.findViewById(R.id.message)).getText().length() > 0);
        for (int i = 0; i < home.getChildCount(); i++) {
            assertTextsFit(home.getChildAt(i), home.getChildAt(i));
        }
    }

    @Test
    public void aCameraRowHasAButtonForEveryWebcamAndAtLeastTwo() {
        JsonArray buttons = new JsonArray();
        JsonObject first = new JsonObject();
        first.put(new NumberValue(0), "camIndex");
        buttons.add(first);
        JsonObject row = new JsonObject();
        row.put("CamImageCell", "buttonType");
        row.put(buttons, "buttons");

        ScrollingCell cell = new ScrollingCell(activity, row);

        int cams = Math.max(2, WebcamManager.getInstance().camList.items.size());
        // Cameras and the dividers between them.
        assertEquals(2 * cams - 1, cell.contentView.getChildCount());
        assertTrue(cell.contentView.getChildAt(0) instanceof CamImageCell);
        assertTrue(cell.contentView.getChildAt(1) instanceof DividerCell);
        assertEquals(1, ((CamImageCell) cell.contentView.getChildAt(2)).dictionary.getInt("camIndex"));
        cell.unregister();
    }

    @Test
    public void aCarouselPicksAgainOnlyOnceItsMinuteIsUp() {
        JsonArray carousel = new JsonArray();
        carousel.add(new model.StringValue("trailmap01"));
        JsonObject dict = new JsonObject();
        dict.put(carousel, "carousel");
        PictureCell cell = new PictureCell(activity, dict);
        long first = cell.lastAdvance;
        assertTrue(first > 0);

        TappedApp.broadcast(".appToForeground");
        assertEquals(first, cell.lastAdvance);

        cell.lastAdvance = first - 61000;
        TappedApp.broadcast(".appToForeground");
        assertTrue(cell.lastAdvance >= first);
        cell.unregister();
    }
}
