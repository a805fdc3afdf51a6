/*
 * An abstract fragment that shows a sectioned RecyclerView list, where subclasses supply the
 * section and row counts, the cell holders and the tap handling. onCreate records the host
 * activity, the arguments and the default layout id. onCreateView then inflates that layout and
 * can wire up swipe-to-refresh. It also applies the background, adds the divider and the swipe
 * controller, and finally builds a SectionedListAdapter over this fragment. Flags read in
 * onCreateView, such as refreshEnabled, collapsible and showSeparator, must be set before it runs,
 * typically in a subclass's onCreate. A receiver placed in lReceiver and lFilter is registered in
 * onViewStateRestored and unregistered in onDestroyView.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import mapview.SwipeCallback;
import model.JsonObject;

public abstract class BaseTableFragment extends Fragment implements View.OnClickListener {

	/**
	 * Negative view-type codes for headers and footers. Subclass row types from viewTypeAt are
	 * zero or above, so the two ranges cannot collide.
	 */
	private static final int NOHEADERVIEW = -100;
	private static final int SECTIONHEADER = -2;
	private static final int EMPTYSECTIONHEADER = -3;
	private static final int SECTIONFOOTER = -4;
	private static final int EMPTYSECTIONFOOTER = -5;
	private static final int SECTIONHEADERVIEW = -6;
	private static final int TABLEHEADER = -7;
	public static final String kPlistKey = "propertyList";
	public static final String kBackgroundImage = "backgroundImage";

	protected LayoutInflater vInflater;
	protected BaseMainActivity activity;
	protected SectionedListAdapter rootAdapter;
	protected Bundle args;
	protected int resID;
	protected final View.OnClickListener listener = this;
	protected RecyclerView recyclerView;
	private int backgroundResourceID;
	private SwipeCallback swipeHelper;
	protected boolean collapsible;
	protected boolean[] collapsibleSections;
	protected Bitmap moreImage;
	protected boolean prefersOpaqueCells;
	protected boolean isGrouped = false;
	protected boolean showFirstHeader = false;
	protected boolean showSeparator = true;
	/**
	 * Evaluated when the fragment is constructed, so TappedApp.appContext must already be set
	 * before any subclass is instantiated.
	 */
	protected int defaultTintColor = ContextCompat.getColor(TappedApp.appContext, R.color.themeColor);
	private boolean tableHeaderEnabled = false;
	private String headerImage, headerText;
	private boolean headersEnabled = true;
	private boolean footersEnabled = false;
	private boolean refreshEnabled = false;
	protected SwipeRefreshLayout refreshView;
	private long lastClickTime;
	public BroadcastReceiver lReceiver;
	protected IntentFilter lFilter;

	/**
	 * Installs an empty arguments Bundle so that args is never null and callers can add entries
	 * right after construction. onCreate reads it again.
	 */
	public BaseTableFragment() {
		this.setArguments(new Bundle());
		args = getArguments();
	}

	/**
	 * The holder must be a TappableCellHolder. A null item or a negative row is refused here, so
	 * canEditItemAt only ever sees real rows.
	 */
	public boolean canEditItem(RecyclerView.ViewHolder holder) {
		IndexPath path = ((TappableCellHolder) holder).getItem();
		return path!= null && path.row >= 0 ? this.canEditItemAt(path) : false;
	}

	public boolean canEditItemAt(IndexPath indexPath) {
		return false;
	}

	/**
	 * Rebinding just the one row redraws a swiped row back in place without touching the rest of
	 * the list.
	 */
	public void cancelDelete(IndexPath indexPath) {
		int pos = this.rootAdapter.indexToPosition(indexPath);
		this.rootAdapter.notifyItemRangeChanged(pos, 1);
	}

	/**
	 * Takes effect only if called before onCreateView, which reads backgroundResourceID. The
	 * header text and image are taken only when a "headerView" key is present.
	 */
	public void configureFromDictionary(JsonObject dictionary) {
		if (dictionary != null) {
			String backgroundImage = dictionary.getString("backgroundImage");
			if (backgroundImage != null) {
				this.backgroundResourceID = TappedApp.getResourceIdByName(backgroundImage);
			}
			if (dictionary.getString("headerView") != null) {
				this.tableHeaderEnabled = true;
				this.headerText = dictionary.getString("headerText");
				this.headerImage = dictionary.getString("headerImage");
			}
		}
	}

	public void dataUpdated() {
		// recalculate must run before the notify so that the adapter's counts match the data when
		// the RecyclerView queries them.
		this.rootAdapter.recalculate();
		this.rootAdapter.notifyDataSetChanged();
		TappedApp.showSpinner(null);
	}

	public void endRefresh() {
		if (this.refreshView != null) {
			this.refreshView.setRefreshing(false);
		}

	}

	public void footersEnabled(boolean enabled) {
		this.footersEnabled = enabled;
	}

	public TappableCellHolder headerForType(int type) {
		return null;
	}

	public int headerTypeForSection(int section) {
		return NOHEADERVIEW;
	}

	public void headersEnabled(boolean enabled) {
		this.headersEnabled = enabled;
	}

	@Override
	public void onClick(View v) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseMainActivity, or this cast throws.
		this.activity = (BaseMainActivity) this.getActivity();
		this.args = this.getArguments();
		this.moreImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.more);
		// Subclasses can replace resID after super.onCreate, because onCreateView inflates
		// whatever value it holds then.
		this.resID = R.layout.fragview_recycle;
		// The options menu is turned on here, and the base onCreateOptionsMenu clears it, so a
		// subclass sees an empty menu to fill.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.activity.getClass();
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(this.resID, container, false);
		// The layout must contain R.id.swipe whenever refresh is enabled, or the calls below hit a
		// null view.
		if (this.refreshEnabled) {
			this.refreshView = rootView.findViewById(R.id.swipe);
			this.refreshView.setProgressViewOffset(false, 0, 180);
			this.refreshView.setEnabled(true);
			this.refreshView.setOnRefreshListener(new ChangeEmailClickListener(this));
			// The same listener class serves both as the refresh trigger and as the child-scroll
			// check.
			this.refreshView.setOnChildScrollUpCallback(new ChangeEmailClickListener(this));
		}

		this.recyclerView = rootView.findViewById(R.id.recycle);
		LinearLayoutManager lm = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
		this.recyclerView.setLayoutManager(lm);

		// A background image wins over collapsible theming. The list is made transparent only when
		// the bitmap actually decodes, so a failed decode keeps the list's own background.
		if (this.backgroundResourceID != 0) {
			ImageView bkView = rootView.findViewById(R.id.tableBackground);
			Bitmap bitmap = TappedApp.decodeResourceBitmap(this.backgroundResourceID);
			if (bitmap != null) {
				this.recyclerView.setBackgroundColor(Color.TRANSPARENT);
				bkView.setImageBitmap(bitmap);
			}

		} else if (this.collapsible) {
			// Collapsible lists without an image get the theme colour behind them and ask for
			// opaque cells.
			this.recyclerView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.themeColor));
			this.prefersOpaqueCells = true;
		}

		this.vInflater = inflater;

// Can enable to show dividers in recycleview

		if (this.showSeparator) {
			this.recyclerView.addItemDecoration(new ListDividerDecoration(this.activity));
		}

		// Hook the swipe controller up to the list and attach it as a touch helper
		SwipeActionController swipeController = new SwipeActionController(this, this.activity);
		// Kept in swipeHelper so that other classes can reach it through getSwipeHelper.
		// recyclerView is assigned before attaching because the ItemTouchHelper is attached to
		// that field.
		this.swipeHelper = swipeController;
		RecyclerView list = this.recyclerView;
		swipeController.actionsProvider = this;
		swipeController.recyclerView = list;
		list.setOnTouchListener(swipeController.longPressListener);
		new ItemTouchHelper(swipeController).attachToRecyclerView(swipeController.recyclerView);

		// Must come after recyclerView is assigned, since resetAdapter sets the adapter on it.
		this.resetAdapter();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewStateRestored, so the receiver is active only while
		// the view exists.
		if (this.lReceiver != null) {
			TappedApp.broadcastManager.unregisterReceiver(this.lReceiver);
		}

		super.onDestroyView();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (this.lReceiver != null) {
			// lFilter must be set together with lReceiver. Each restore registers again, and the
			// next onDestroyView unregisters.
			TappedApp.broadcastManager.registerReceiver(this.lReceiver, this.lFilter);
		}

	}

	public abstract TappableCellHolder holderForType(int type);

	public void refreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	public void reloadRow(IndexPath indexPath) {
		int pos = this.rootAdapter.indexToPosition(indexPath);
		this.rootAdapter.notifyItemRangeChanged(pos, 1);
	}

	public void reloadRowAtPosition(int pos) {
		this.rootAdapter.notifyItemRangeChanged(pos, 1);
	}

	/**
	 * The skip uses the adapter's cached sectionRowCounts, while the refreshed length comes from
	 * numberOfRowsInSection. For example, with leadingRows 1, one header row, one footer row and
	 * counts {3,2}, section 1 starts at 2+3+1+1=7. An empty section, or a section past the array,
	 * ends in ArrayIndexOutOfBoundsException carrying the computed position.
	 */
	public void reloadSection(int section) {
		int length = this.numberOfRowsInSection(section);
		int position = this.rootAdapter.leadingRows + this.rootAdapter.sectionHeaderRows;

		// Skip over the rows, footer and next header of every section before the requested one
		for(int i = 0; i < this.rootAdapter.sectionRowCounts.length; ++i) {
			int posDecrement = this.rootAdapter.sectionRowCounts[i];
			if (i == section) {
				if (posDecrement <= 0) {
					break;
				}

				this.rootAdapter.notifyItemRangeChanged(position + 0, length);
				return;
			}

			position += posDecrement + this.rootAdapter.sectionFooterRows + this.rootAdapter.sectionHeaderRows;
		}

		throw new ArrayIndexOutOfBoundsException(position);
	}

	public void removeItemAt(IndexPath path) { }

	public void resetAdapter() {
		// Each reset sizes collapsibleSections to the current section count, which resets every
		// section's collapse flag, and then builds a new adapter over this fragment.
		this.collapsibleSections = new boolean[this.numberOfSections()];
		this.rootAdapter = new SectionedListAdapter(this);
		this.recyclerView.setAdapter(this.rootAdapter);
	}

	public void scrollToSectionRow(IndexPath indexPath) {
		int position = this.rootAdapter.indexToPosition(indexPath);
		this.recyclerView.scrollToPosition(position);
	}

	public void startRefresh() { }

	public void tableHeaderEnabled(boolean enabled) {
		this.tableHeaderEnabled = enabled;
	}

	public void tappedAccessoryAt(IndexPath path) { }

	public abstract void tappedAt(IndexPath path);

	public void tappedButtonAt(IndexPath path, String text) { }

	public String titleForFooterInSection(int section) {
		return null;
	}

	public String titleForHeaderInSection(int section) {
		return null;
	}

	/**
	 * Returns null when the row has no bound holder, for example while it is scrolled off screen.
	 */
	public TappableCellHolder viewForSectionRow(IndexPath path) {
		int position = this.rootAdapter.indexToPosition(path);
		return (TappableCellHolder)this.recyclerView.findViewHolderForAdapterPosition(position);
	}

	public int viewTypeAt(IndexPath indexPath) { return 0; }

	public abstract int numberOfSections();

	public abstract int numberOfRowsInSection(int section);

	/**
	 * Static accessors give other classes access to private state without instance getters on the
	 * fragment.
	 */
	public static SwipeCallback getSwipeHelper(BaseTableFragment obj) { return obj.swipeHelper; }

	public static boolean getFootersEnabled(BaseTableFragment obj) { return obj.footersEnabled; }

	public static String getHeaderImage(BaseTableFragment obj) { return obj.headerImage; }

	public static String getHeaderText(BaseTableFragment obj) { return obj.headerText; }

	public static long getLastClickTime(BaseTableFragment obj) { return obj.lastClickTime; }

	public static boolean getHeadersEnabled(BaseTableFragment obj) { return obj.headersEnabled; }

	public static boolean getTableHeaderEnabled(BaseTableFragment obj) { return obj.tableHeaderEnabled; }

	public static void setLastClickTime(BaseTableFragment obj, long time) { obj.lastClickTime = time; }
	
}
