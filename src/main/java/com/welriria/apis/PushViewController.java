/*
 * Shows push notifications in two modes chosen by activeTabIndex: 0 lists recent messages from
 * PushManager's tagList, one section per entry with a date header, and 1 lists the allowed topics
 * in one section with switch rows. The hideHeader argument starts the screen in mode 1 with the
 * tab header hidden; otherwise a two-tab header is built and its listener receives tab changes.
 * onResume recomputes each allowed topic's "enabled" flag from the notification channel, stored
 * tags and geofence state, and the base class gets a filter for historyAction.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.lifts.AppUtils;
import app.lifts.GeofenceManager;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import model.JsonArray;
import model.JsonObject;
import tabs.TabEvent;
import tabs.TabListener;

public class PushViewController
        extends BaseTableFragment {

    /**
     * Weekday, month name and day, used for headers older than yesterday.
     */
    private static final SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE LLLL d");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");
    private final BroadcastReceiver receiver = new NoteBroadcastReceiver(this,15);
    private final Runnable reloadTask = new PendingActionRunnable(this,1);
    private final TabListener headerListener = new TabSelectedListener(this,0);

    int activeTabIndex; // header tab

    public static Runnable getReloadTask(PushViewController controller) {
        return controller.reloadTask;
    }

    public static SimpleDateFormat getTimeFormatter() {
        return timeFormatter;
    }

    public static PushViewController newInstance(JsonObject iosParams) {
        PushViewController fragment = new PushViewController();
        Bundle args = fragment.args;
        args.putString("pageTitle", "Subscribed Topics");
        return fragment;
    }

    public JsonObject dictionaryForSectionRow(IndexPath aItem) {
        PushManager mgr = PushManager.getInstance();
        JsonArray array = (JsonArray) mgr.tagList.get(aItem.section);
        return (JsonObject) array.get(aItem.row);
    }

    /**
     * Row holders follow the mode: list rows for messages, switch holders for topics.
     */
    @Override
    public TappableCellHolder holderForType(int viewType) {
        return this.activeTabIndex == 0 ? new ListRowViewHolder(this) : new PushSwitchHolder(this);
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // In message mode each tagList entry is a section of messages; in topic mode all allowed
        // tags form one section.
        return this.activeTabIndex == 0 ?
                ((JsonArray)PushManager.getInstance()
                        .tagList.get(section)).list.size() :
                PushManager.getInstance().allowedTags.list.size();
    }

    @Override
    public int numberOfSections() {
        return this.activeTabIndex == 0 ? PushManager.getInstance().tagList.list.size() : 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.resID = R.layout.fragview_push;
        this.isGrouped = true;
        this.lFilter = new IntentFilter(PushManager.historyAction);
        this.lReceiver = this.receiver;
        this.footersEnabled(true);
        // hideHeader, set by the settings screen before showing this fragment, selects topic mode,
        // so it must be in args before onCreate runs.
        this.activeTabIndex = this.args.getBoolean("hideHeader") ? 1 : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        View header = view.findViewById(R.id.headerGroup);
        // Topic mode hides the header; message mode adds "Recent Messages" then "Subscribed
        // Topics", so tab positions 0 and 1 line up with activeTabIndex, and tab 0 is selected
        // before the listener is attached.
        if (this.activeTabIndex == 1) {
            header.setVisibility(View.GONE);
        } else {
            TabLayout tab = (TabLayout)view.findViewById(R.id.pushTab);
            TabEvent event = tab.i();
            event.setText("Recent Messages");
            tab.b(event);
            event = tab.i();
            event.setText("Subscribed Topics");
            tab.b(event);
            tab.h(0).select();
            tab.a(this.headerListener);
        }

        return view;
    }

    @Override
    public void onPause() {
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PushManager mgr = PushManager.getInstance();
        // Skipped until the manager has tags loaded.
        if(mgr.tags != null) {
            boolean enabled = PushManager.hasSummaryChannel();
            Iterator<JsonObject> iter = ((ArrayList<JsonObject>) mgr.allowedTags.list).iterator();
            while(iter.hasNext()) {
                JsonObject obj = iter.next();
                String key =obj.getString("pw_notification_tag_name");
                boolean state = false;
                // Without the summary channel every topic shows off. The "basedistance" topic is
                // on only when local push is enabled and GeofenceManager.lastZone isn't -1; other
                // topics are on when their tag count is above 0.
                if(enabled) {
                    if("basedistance".equals(key)) {
                        if (PreferenceStore.getBoolean("localPushEnabled")) {
                            GeofenceManager.getInstance();
                            state = GeofenceManager.lastZone != -1;
                        }
                    } else if(mgr.tags.getInt(key, 0) > 0) {
                        state = true;
                    }
                }

                obj.putBoolean(state, "enabled");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TappedApp.logScreenView("Report", "Notifications");
    }

    @Override
    public void tappedAt(IndexPath aItem) {
        // Opens the row's url in a web view titled with its "title" value.
        JsonObject dict = this.dictionaryForSectionRow(aItem);
        this.activity.showFragment(WebViewController.newInstance(
                dict.getString("url"),
                dict.getString("title")));
    }

    @Override
    public String titleForFooterInSection(int section) {
        String resortName = TappedApp.resortState.getResortName();
        // In message mode only section 0 gets a footer, and only when it has no messages; topic
        // mode always shows the explanation with the resort name filled in twice.
        if (this.activeTabIndex == 0) {
            if(section == 0 && ((JsonArray)PushManager.getInstance().tagList.get(0)).list.size() == 0)
                return String.format(this.getString(R.string.recentMessageFooter), resortName);
            else
                return null;
        } else {
            return  String.format("Choose the topics on which the resort may send you messages.\n\n" +
                    "When you choose “All topics while I'm near %s”, and you are at or near %s, " +
                    "you will receive all messages, regardless of your other topic settings.",
                    resortName, resortName);
        }
    }

    @Override
    public String titleForHeaderInSection(int section) {
        if (this.activeTabIndex == 0) {
            JsonArray msgs = (JsonArray)PushManager.getInstance().tagList.get(section);
            if(msgs.list.size() > 0) {
                // Each section is headed by the date of its first message: "Today", "Yesterday"
                // when it falls on the same day as 86400000 ms (24 hours) before now, or the
                // formatted day otherwise; empty sections and topic mode get no header.
                Date msgDate = ((JsonObject)msgs.get(0)).getDate("date");
                String today = AppUtils.isSameDay(null, msgDate) ? "Today" :
                        AppUtils.isSameDay(new Date(System.currentTimeMillis() - 86400000L), msgDate) ?
                                "Yesterday" : dayFormatter.format(msgDate);
                return today;
            }
        }

        return null;
    }

}
