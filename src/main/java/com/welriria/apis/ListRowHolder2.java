/*
 * Binds the two richer row layouts, and the constructor picks one of them and fixes viewType.
 * Contact rows (viewType 0) show a name, today's hours, an image, up to three action buttons and a
 * "more" accessory when the contact has several contact methods. Track rows (viewType 1) summarise
 * one saved log: the date, a count of enabled versus total runs, and totals that depend on whether
 * downhill logging is on. The fields are typed loosely because each layout puts different widget
 * classes behind them. Taps reach the controller through TappableCellHolder.onClick, which routes
 * them by view id and tag.
 */
package com.welriria.apis;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.TrackManager;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ListRowHolder2 extends TappableCellHolder {
    /**
     * Holds an ImageButton[3] for contact rows and a single 2D Button for track rows, so every use
     * casts it according to viewType.
     */
    public final Object buttons;
    /**
     * This is an ImageButton in the contact layout and the 3D Button in the track layout.
     */
    public final View accessoryView;
    public final BaseTableFragment controller;
    public final TextView detailView;
    /**
     * This is the contact's photo in the contact layout and the "more" accessory image in the
     * track layout.
     */
    public final ImageView imageView;
    public final TextView titleView;
    public final int viewType;

    public ListRowHolder2(ContactViewController contactViewController) {
        // The row is inflated with attachToRoot false, and the RecyclerView attaches it later.
        this(contactViewController, contactViewController.vInflater.inflate(R.layout.listrow_contact_hybrid, contactViewController.recyclerView, false));
    }

    public ListRowHolder2(TrackViewController trackViewController) {
        this(trackViewController, trackViewController.vInflater.inflate(R.layout.listrow_track, trackViewController.recyclerView, false));
    }

    private ListRowHolder2(ContactViewController contactViewController, View view) {
        super(contactViewController, view);
        this.viewType = 0;
        this.controller = contactViewController;
        this.buttons = new ImageButton[3];
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.detailView = (TextView) view.findViewById(R.id.hours);
        this.accessoryView = (ImageButton) view.findViewById(R.id.cellImageAccessory);
        // The accessory has the cellImageAccessory id, so onClick sends its taps to
        // tappedAccessoryAt.
        this.accessoryView.setOnClickListener(this);
        ((ImageButton[]) this.buttons)[0] = (ImageButton) view.findViewById(R.id.b0);
        ((ImageButton[]) this.buttons)[1] = (ImageButton) view.findViewById(R.id.b1);
        ((ImageButton[]) this.buttons)[2] = (ImageButton) view.findViewById(R.id.b2);
        // All three action buttons share this listener, and the tag each one gets in bind decides
        // the key passed to tappedButtonAt.
        for (int i = 0; i < 3; i++) {
            ((ImageButton[]) this.buttons)[i].setOnClickListener(this);
        }
        setItemEnabled(false);
        this.imageView.setOnClickListener(new androidx.appcompat.widget.c_2(2, this, contactViewController));
        if (contactViewController.prefersOpaqueCells) {
            this.itemView.setBackgroundResource(R.drawable.background_listitem_opaque);
        }
    }

    private ListRowHolder2(TrackViewController trackViewController, View view) {
        super(trackViewController, view);
        this.viewType = 1;
        this.controller = trackViewController;
        this.titleView = (TextView) view.findViewById(R.id.textLabel);
        this.detailView = (TextView) view.findViewById(R.id.textDetail);
        this.buttons = (Button) view.findViewById(R.id.button2d);
        this.accessoryView = (Button) view.findViewById(R.id.button3d);
        // The 3D button is tagged "3d" so its tap reaches tappedButtonAt with that key, and it is
        // GONE when AR is not supported.
        if (TappedApp.arSupported) {
            this.accessoryView.setTag("3d");
            ((Button) this.accessoryView).setOnClickListener(this);
        } else {
            this.accessoryView.setVisibility(8);
        }
        // The 2D button gets the same treatment, and it is shown only when the controller has a 2D
        // map.
        if (trackViewController.has2Dmap) {
            ((Button) this.buttons).setTag("2d");
            ((Button) this.buttons).setOnClickListener(this);
        } else {
            ((Button) this.buttons).setVisibility(8);
        }
        // In the track layout this image carries the cellImageAccessory id, so its taps go to
        // tappedAccessoryAt.
        this.imageView = (ImageView) view.findViewById(R.id.cellImageAccessory);
        this.imageView.setOnClickListener(this);
        this.imageView.setImageBitmap(trackViewController.moreImage);
        setItemEnabled(false);
    }

    @Override
    public final void bind(IndexPath indexPath) {
        int enabledCount = 0;
        String str;
        switch (this.viewType) {
            case 0:
                ContactViewController contactViewController = (ContactViewController) this.controller;
                JsonObject contact = ContactViewController.dictionaryAt(contactViewController, indexPath);
                this.titleView.setText(AppUtils.stripPipePrefix(contact.getString("name")));
                this.detailView.setText(ContactsManager.getInstance().hoursForDate(contact, new Date()));
                this.imageView.setImageBitmap(ContactsManager.getInstance().loadImage(contact.getString("imageUrl"), 0, new IndexPath(indexPath)));
                String[] actionKeys = ContactsManager.actionKeys;
                int length = actionKeys.length;
                int keyIndex = 0;
                int shown = 0;
                HashMap map;
                // Show up to three action buttons for the keys this contact has.
                while (true) {
                    map = contact.map;
                    if (keyIndex >= length) {
                        break;
                    }
                    String key = actionKeys[keyIndex];
                    // Action keys fill the buttons in actionKeys order, and each button takes its
                    // icon from the same index, so actionIcons must line up with actionKeys. For
                    // example, if the contact has keys 0, 2 and 4, buttons 0, 1 and 2 show the
                    // icons for keys 0, 2 and 4.
                    if (shown >= 3) {
                        break;
                    }
                    if (map.containsKey(key)) {
                        ((ImageButton[]) this.buttons)[shown].setImageResource(ContactsManager.actionIcons[keyIndex]);
                        ((ImageButton[]) this.buttons)[shown].setTag(key);
                        ((ImageButton[]) this.buttons)[shown].setVisibility(0);
                        shown++;
                    }
                    keyIndex++;
                }
                // Slots left over are hidden, so buttons shown for a row bound earlier do not stay
                // visible.
                while (shown < 3) {
                    ((ImageButton[]) this.buttons)[shown].setVisibility(8);
                    shown++;
                }
                // The accessory is visible only when two or more master keys are present, which is
                // the same threshold InfoCellHolder uses.
                int masterKeyCount = 0;
                for (String masterKey : (ArrayList<String>) ContactViewController.getMasterKeys(contactViewController)) {
                    if (map.containsKey(masterKey)) {
                        masterKeyCount++;
                    }
                }
                ((ImageButton) this.accessoryView).setVisibility(masterKeyCount <= 1 ? 8 : 0);
                return;
            default:
                // Log rows are offset by one, so row 1 shows log 0, and this case must not be
                // bound for row 0.
                JsonObject log = (JsonObject) TrackManager.instance.getLogs().get(indexPath.row - 1);
                String formatLogDate = TrackManager.formatLogDate(log);
                // runCount counts every run, while the loop below counts and sums only the runs
                // whose trackEnabled is set.
                int runCount = ((JsonArray) log.getValue("logRuns")).items.size();
                float distance = 0.0f;
                double duration = 0.0d;
                float drop = 0.0f;
                for (JsonObject run : (ArrayList<JsonObject>) ((JsonArray) log.getValue("logRuns")).items) {
                    if (run.getBoolean("trackEnabled")) {
                        enabledCount++;
                        // Drop and distance are summed as float and duration as double.
                        drop += (float) ((NumberValue) run.getValue("trackDrop")).doubleValue;
                        distance += (float) ((NumberValue) run.getValue("trackDistance")).doubleValue;
                        duration += ((NumberValue) run.getValue("trackDuration")).doubleValue;
                    }
                }
                if (TappedApp.resortState.loggingDownhill) {
                    // Only counts above one get the plural, so 0 or 1 runs read "track" or "run".
                    if (runCount > 1) {
                        str = "tracks";
                    } else {
                        str = "track";
                    }
                    // Duration is treated as seconds and truncated to whole minutes. For example,
                    // 5430 gives 90 minutes, shown as "1 hr 30 min".
                    long minutes = (long) duration / 60L;
                    // Distance is divided by 1000 before formatting, e.g. 12500 becomes 12.5.
                    this.detailView.setText(String.format("Distance: %s\nTime: %s", new Object[]{AppUtils.formatDistance(distance / 1000.0f, true), String.format("%d hr %d min", new Object[]{Long.valueOf(minutes / 60), Long.valueOf(minutes % 60)})}));
                } else {
                    if (runCount > 1) {
                        str = "runs";
                    } else {
                        str = "run";
                    }
                    this.detailView.setText(String.format("Vertical: %s\nDistance: %s", new Object[]{AppUtils.formatAltitude(drop, true), AppUtils.formatDistance(distance / 1000.0f, true)}));
                }
                // -16777216 is 0xFF000000, opaque black.
                this.titleView.setTextColor(-16777216);
                // With 5 runs of which 3 are enabled, the title reads "<date>:  3 of 5 runs"; when
                // all are enabled it reads "<date>:  5 runs".
                if (enabledCount == runCount) {
                    this.titleView.setText(String.format("%s:  %d %s", new Object[]{formatLogDate, Integer.valueOf(runCount), str}));
                    return;
                } else {
                    this.titleView.setText(String.format("%s:  %d of %d %s", new Object[]{formatLogDate, Integer.valueOf(enabledCount), Integer.valueOf(runCount), str}));
                    return;
                }
        }
    }
}
