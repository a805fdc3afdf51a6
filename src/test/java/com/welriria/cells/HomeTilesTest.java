/*
 * Lays out home tiles under Robolectric and checks their geometry. The sizing test builds a
 * HomeView from a hand-made config and measures it at a fixed width. The text test walks every
 * tile of the launched Home tab, checking each shown text against its parents and its siblings,
 * once per season. The cell tests build a ScrollingCell or PictureCell straight from a small
 * dictionary and read the fields they set. Each test gets its own launched TabViewController,
 * destroyed afterwards.
 */
package com.welriria.cells;

import static com.welriria.apis.ContactViewControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.InfoViewController;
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
import app.lifts.PreferenceStore;
import app.lifts.WebcamManager;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

/**
 * The rules the home tiles rest on: how HomeView sizes a section's tiles, that the bundled Home
 * tiles show their rows whole in both seasons, how a camera row follows the webcam list, and when
 * a picture carousel moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * Kept so close can take the activity through pause, stop and destroy after each test.
     */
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
        // Idled so work the activity posted while being set up has run before a test reads its
        // tabs or builds cells with it.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * put takes the value first and the key second; a null width leaves the key out, and the
     * sizing test shows such a cell takes one unit.
     */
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
        // relHeight 0.5 makes a tile half as tall as a unit is wide, as the height assertion
        // shows.
        section.put(new NumberValue(0.5), "relHeight");
        JsonArray cells = new JsonArray();
        cells.add(cell(new NumberValue(2)));
        cells.add(cell(null));
        section.put(cells, "cells");
        JsonArray sections = new JsonArray();
        sections.add(section);
        // The same section is added twice, so children 0 and 1 form the first row and children 2
        // and 3 the second.
        sections.add(section);
        JsonObject config = new JsonObject();
        config.put("{0,0,0,0}", "insets");
        config.put(new NumberValue(10), "itemSeparation");
        config.put(sections, "sections");

        FrameLayout parent = new FrameLayout(activity);
        HomeView homeView = new HomeView(activity, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        parent.addView(homeView, new FrameLayout.LayoutParams(-1, -2));
        homeView.setViews(config);
        // Four plain views, one for each cell of the two sections, in cell order.
        for (int i = 0; i < 4; i++) {
            homeView.addView(new View(activity));
        }
        float d = TappedApp.density;
        // The width is exactly 310 dp in pixels; the height is unspecified, so HomeView reports
        // the height its sections need.
        homeView.measure(View.MeasureSpec.makeMeasureSpec((int) (310 * d), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        homeView.layout(0, 0, homeView.getMeasuredWidth(), homeView.getMeasuredHeight());

        // Three units of (310 - 2 * 10) / 3 dp; the double tile spans two and the gap between them.
        View wide = homeView.getChildAt(0);
        View narrow = homeView.getChildAt(1);
        // Worked: 290 / 3 ≈ 96.67 dp a unit; the wide tile is 2 × 96.67 + 10 ≈ 203.33 dp, the
        // narrow one ≈ 96.67 dp and 96.67 × 0.5 ≈ 48.33 dp tall, each times density and truncated
        // to whole pixels.
        assertEquals((int) ((290f / 3 * 2 + 10) * d), wide.getMeasuredWidth());
        assertEquals((int) (290f / 3 * d), narrow.getMeasuredWidth());
        assertEquals((int) (290f / 3 * 0.5f * d), narrow.getMeasuredHeight());
        // A delta of 1 pixel allows for rounding of the positions.
        assertEquals(wide.getRight() + (int) (10 * d), narrow.getLeft(), 1);
        // The second section starts one line spacing below the first.
        assertEquals(narrow.getBottom() + (int) (10 * d), homeView.getChildAt(2).getTop(), 1);
    }

    /** The box that a shown text's lines take in its parent, or null for no shown text. */
    private static Rect textBounds(View view) {
        // Hidden, non-text and empty views give null, so the overlap check skips them.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof TextView) || ((TextView) view).getText().length() == 0) {
            return null;
        }
        TextView text = (TextView) view;
        Layout layout = text.getLayout();
        // The box spans from the leftmost line start to the rightmost line end, not the TextView's
        // full width, so the unused space beside a short label does not count as overlap.
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        for (int line = 0; line < layout.getLineCount(); line++) {
            left = Math.min(left, layout.getLineLeft(line));
            right = Math.max(right, layout.getLineRight(line));
        }
        // getLeft and getTop are relative to the parent, so boxes can only be compared between
        // siblings, which is how assertTextsFit uses them.
        int x = text.getLeft() + text.getTotalPaddingLeft();
        int y = text.getTop() + text.getTotalPaddingTop();
        // The right edge is rounded up so a fractional pixel of text still counts.
        return new Rect(x + (int) left, y, x + (int) Math.ceil(right), y + layout.getHeight());
    }

    /**
     * Each shown text of the view is a line tall at least and lies inside every parent up to the
     * tile, as drawing clips it, and no two texts side by side, such as a label and its value, overlap.
     */
    private static void assertTextsFit(View view, View tile) {
        // A hidden view and everything under it is skipped, since it is not drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String name = tile.getClass().getSimpleName() + " " + text.getText();
            // The text must be at least a line tall and tall enough for its laid-out lines plus
            // padding; getLayout is read, so the view must already be laid out.
            assertTrue(name, text.getHeight() >= text.getLineHeight()
                    && text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
            int top = 0;
            // Walks from the text up to the tile, adding each view's top to get the text's offset
            // in the next parent, and checks the text's span fits that parent's height; only
            // height is checked, and nothing is when the text is the tile itself.
            for (View child = text; child != tile; child = (View) child.getParent()) {
                top += child.getTop();
                assertTrue(name, top >= 0 && top + text.getHeight() <= ((View) child.getParent()).getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child is checked first; then each shown text is compared with every earlier
                // sibling's text, so each pair is tested once.
                assertTextsFit(group.getChildAt(i), tile);
                Rect second = textBounds(group.getChildAt(i));
                for (int j = 0; j < i && second != null; j++) {
                    Rect first = textBounds(group.getChildAt(j));
                    if (first != null) {
                        assertFalse(tile.getClass().getSimpleName() + " " + ((TextView) group.getChildAt(j)).getText() + " " + first
                                + " / " + ((TextView) group.getChildAt(i)).getText() + " " + second, Rect.intersects(first, second));
                    }
                }
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartsHomeTilesShowTheirRowsWholeInBothSeasons() throws Exception {
        // Two rounds: the season shown at start, then the other one.
        for (int season = 0; season < 2; season++) {
            HomeView home = TappedApp.currentActivity.findViewById(R.id.homeView);
            // The tiles are checked only once the served notice fills the banner, so they hold
            // loaded content.
            await(() -> ((TextView) home.findViewById(R.id.message)).getText().length() > 0);
            for (int i = 0; i < home.getChildCount(); i++) {
                // Each top-level child is its own tile, the root at which the upward walk stops.
                assertTextsFit(home.getChildAt(i), home.getChildAt(i));
            }
            // The other season picked in Settings.
            PreferenceStore.putString("pref_season", TappedApp.resortState.summer ? "0" : "1");
            // The value stored above is the opposite of the current season: summer now stores "0",
            // winter stores "1"; the broadcast applies it, and idling lets the home rebuild before
            // the next round.
            TappedApp.broadcast(InfoViewController.NOTE_SETTINGSCHANGED);
            shadowOf(Looper.getMainLooper()).idle();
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

        // The row names only a button with camIndex 0; the assertions show the cell adds one for
        // every webcam, with at least two.
        ScrollingCell cell = new ScrollingCell(activity, row);

        // Worked: with two cams there are 3 children, cam, divider, cam, and the third carries
        // camIndex 1.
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
        // lastAdvance is set when the cell is built, so it is above 0 before any broadcast.
        long first = cell.lastAdvance;
        assertTrue(first > 0);

        TappedApp.broadcast(".appToForeground");
        // A foreground broadcast within the minute leaves it unchanged.
        assertEquals(first, cell.lastAdvance);

        // Moved 61 s back, just past the minute, so the next broadcast picks again and sets
        // lastAdvance to the time then, which is not before first.
        cell.lastAdvance = first - 61000;
        TappedApp.broadcast(".appToForeground");
        assertTrue(cell.lastAdvance >= first);
        cell.unregister();
    }

    /** A title over a picture gets a shadow that contrasts with its text: dark for yellow, light for navy. */
    @Test
    public void aPictureTitlesShadowContrastsWithItsText() {
        int[] shadows = new int[2];
        String[] tints = {"#FFFF00", "#1B3A5C"};
        for (int i = 0; i < 2; i++) {
            JsonObject dict = new JsonObject();
            // A boolean is stored as NumberValue(true); putString also takes the value before the
            // key.
            dict.put(new NumberValue(true), "overlayTitle");
            dict.putString("Village", "shortName");
            dict.putString(tints[i], "cellTextTintColor");
            PictureCell cell = new PictureCell(activity, dict);
            shadows[i] = cell.overlayTitle.getShadowColor();
        }
        // Both shadows keep alpha 0xbb; only the colour flips, black under yellow text and white
        // under navy.
        assertEquals(0xbb000000, shadows[0]);
        assertEquals(0xbbffffff, shadows[1]);
    }
}
