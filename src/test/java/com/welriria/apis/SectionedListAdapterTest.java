/*
 * Tests the sectioned list adapter by driving SampleList, a small two-section fragment whose
 * overrides give a fixed shape and record every callback in lists and counters that the tests then
 * check. Most tests call show, which sets up a TabViewController activity, shows the fragment in
 * it, lays its RecyclerView out at 480 by 1600 and idles the main looper past the tap guard, so
 * every position has a bound holder. One test builds a SectionedListAdapter straight from a
 * fragment that is never shown, to check the position arithmetic alone. The @After hook tears down
 * whatever activity the last show created.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welriria.activity.TabViewController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.parcel.BaseViewHolder;
import com.welriria.app.TappedApp;

/**
 * The sectioned list every table screen is built on: flat positions and their section/row, the
 * header and footer rows, row taps, swipe-to-delete and pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedListAdapterTest {

    /** Two sections: three rows, then none; the second row of section 0 may be deleted. */
    public static class SampleList extends BaseTableFragment {
        /**
         * Each entry is a new IndexPath built from the one passed in, so the recorded value stays
         * as it was at the call.
         */
        final List<IndexPath> taps = new ArrayList<>();
        final List<IndexPath> removed = new ArrayList<>();
        /**
         * Counts of startRefresh calls and of received sample.updated intents.
         */
        int refreshes;
        int updates;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The broadcast test relies on these two fields: an intent with this action reaches
            // the receiver while the list is shown, and stops reaching it once the activity is
            // destroyed.
            lFilter = new IntentFilter("sample.updated");
            lReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updates++;
                }
            };
        }

        /**
         * Footers are switched on at construction, before show or a SectionedListAdapter sees the
         * fragment, so footer rows count toward the totals of 7 and 8.
         */
        public SampleList() {
            footersEnabled(true);
        }

        @Override
        public int numberOfSections() {
            return 2;
        }

        @Override
        public int numberOfRowsInSection(int section) {
            // Section 1 is empty, yet it still gets a header and a footer row, and asking
            // indexToPosition for its row 0 throws.
            return section == 0 ? 3 : 0;
        }

        @Override
        public String titleForHeaderInSection(int section) {
            return "Section " + section;
        }

        @Override
        public String titleForFooterInSection(int section) {
            // A null title still yields a footer row for section 1, which is the seventh item in
            // the layout test.
            return section == 0 ? "end" : null;
        }

        @Override
        public TappableCellHolder holderForType(int type) {
            // Each holder shows its path as section:row, which is how textAt and the asserts
            // identify a row by flat position.
            return new TappableCellHolder(this, new TextView(getActivity())) {
                @Override
                public void bind(IndexPath indexPath) {
                    ((TextView) itemView).setText(indexPath.section + ":" + indexPath.row);
                }
            };
        }

        @Override
        public void tappedAt(IndexPath path) {
            taps.add(new IndexPath(path));
        }

        @Override
        public boolean canEditItemAt(IndexPath path) {
            // Only row (0,1) is editable, and without a table header it sits at flat position 2.
            return path.section == 0 && path.row == 1;
        }

        @Override
        public void removeItemAt(IndexPath path) {
            removed.add(new IndexPath(path));
        }

        @Override
        public void startRefresh() {
            refreshes++;
        }
    }

    private ActivityController<TabViewController> controller;

    @After
    public void close() {
        if (controller != null) {
            // Tears down the activity so the next test starts fresh; a test that destroys it
            // itself sets controller to null first.
            controller.pause().stop().destroy();
        }
    }

    private SampleList show(SampleList list) {
        controller = Robolectric.buildActivity(TabViewController.class).setup();
        // Idling after setup and again after showFragment lets pending fragment work run, so
        // recyclerView is set by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().showFragment(list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = list.recyclerView;
        // A fixed 480 by 1600 layout is tall enough for all seven items to be bound, so
        // findViewHolderForAdapterPosition returns a holder for each one.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        // Row taps within a second of the last one are dropped; the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    private static String textAt(SampleList list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // would fail here, so call this only after show.
        return ((TextView) list.recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void rowsHeadersAndFootersAreShownInTheirPlaces() {
        SampleList list = show(new SampleList());

        // Header, three rows and the titled footer of section 0, then the header and the untitled
        // footer of the empty section 1.
        assertEquals(7, list.rootAdapter.getItemCount());
        // Position 0 is section 0's header, rows 0:0 to 0:2 take positions 1 to 3, its footer is
        // 4, then come section 1's header at 5 and its untitled footer at 6.
        assertEquals("Section 0", textAt(list, 0));
        assertEquals("0:0", textAt(list, 1));
        assertEquals("0:2", textAt(list, 3));
        assertEquals("end", textAt(list, 4));
        assertEquals("Section 1", textAt(list, 5));

        // Position 2 is row (0,1); the click on position 3 comes straight after, inside the
        // one-second window, so only the first tap is recorded.
        list.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(1, list.taps.size());
        assertEquals(0, list.taps.get(0).section);
        assertEquals(1, list.taps.get(0).row);
    }

    @Test
    public void positionsMapToSectionAndRowBothWays() {
        SampleList list = new SampleList();
        // A table header shifts every position by one: header 0, section header 1, rows 2 to 4,
        // footer 5, then section 1's header 6 and footer 7, for 8 items.
        list.tableHeaderEnabled(true);
        SectionedListAdapter adapter = new SectionedListAdapter(list);

        assertEquals(8, adapter.a());
        assertEquals(-7, adapter.c(0));
        assertEquals(-2, adapter.c(1));
        assertEquals(0, adapter.c(2));
        assertEquals(-4, adapter.c(5));
        assertEquals(-2, adapter.c(6));
        assertEquals(-5, adapter.c(7));
        // Position 4 maps back to (0,2) because the table header, the section header and rows 0
        // and 1 come before it.
        IndexPath path = adapter.positionToIndexPath(4);
        assertEquals(0, path.section);
        assertEquals(2, path.row);
        assertEquals(4, adapter.indexToPosition(new IndexPath(0, 2)));
        // indexToPosition must throw for row 0 of the empty section; the AssertionError runs only
        // if it returns normally.
        try {
            adapter.indexToPosition(new IndexPath(1, 0));
            throw new AssertionError("row past the end of an empty section");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void onlyEditableRowsSwipeAndTheDeleteButtonRemovesTheSwipedRow() {
        SampleList list = show(new SampleList());
        SwipeActionController swipe = (SwipeActionController) BaseTableFragment.getSwipeHelper(list);
        BaseViewHolder editable = (BaseViewHolder) list.recyclerView.findViewHolderForAdapterPosition(2);
        BaseViewHolder fixed = (BaseViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1);
        BaseViewHolder header = (BaseViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);

        // ItemTouchHelper keeps swipe directions in bits 8 to 15 of the movement flags, so LEFT <<
        // 8 means left swipe only and no drag; the fixed row and the header get 0.
        assertEquals(ItemTouchHelper.LEFT << 8, swipe.getMovementFlags(list.recyclerView, editable));
        assertEquals(0, swipe.getMovementFlags(list.recyclerView, fixed));
        assertEquals(0, swipe.getMovementFlags(list.recyclerView, header));

        // The swipe comes first, and the delete button's removal then applies to that swiped row,
        // (0,1).
        swipe.onSwiped(editable, ItemTouchHelper.LEFT);
        new ResultDispatcher(swipe, 0).removeSwipedRow();
        assertEquals(1, list.removed.size());
        assertEquals(1, list.removed.get(0).row);
    }

    @Test
    public void pullingTheListDownStartsItsRefresh() {
        SampleList list = new SampleList();
        list.refreshEnabled(true);
        show(list);

        // The refresh listener is called directly, without a drag gesture; refreshEnabled(true) is
        // set before show so the list is built with refresh on.
        new ChangeEmailClickListener(list).onRefresh();

        assertEquals(1, list.refreshes);
    }

    @Test
    public void aListHearsItsBroadcastsOnlyWhileItsViewIsShown() {
        SampleList list = show(new SampleList());
        // While the list is shown, one broadcast raises updates to 1; after the activity is
        // destroyed, a second broadcast leaves it at 1.
        TappedApp.broadcast("sample.updated");
        assertEquals(1, list.updates);

        controller.pause().stop().destroy();
        // Clearing controller stops the @After hook from tearing down the already destroyed
        // activity a second time.
        controller = null;
        TappedApp.broadcast("sample.updated");
        assertEquals(1, list.updates);
    }
}
