/*
 * Binds one recycled row in one of four layouts: a conditions text set, a contact, a push
 * notification, or a large web-list button. Each constructor inflates its layout, fixes viewType
 * and fills the three Object fields with what that kind needs, so bind must cast them back
 * according to the same viewType. Click listeners are attached to this holder once at
 * construction, leaving bind to set only content, visibility and tags. Data comes from the
 * conditions and contacts singletons or from the owning controller by index path.
 */
package com.welriria.apis;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.ConditionsManager;
import app.lifts.ContactsManager;
import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * A view holder shared by the conditions text, contact, notification and web list rows.
 *
 * <p>The contents of the untyped fields depend on {@link #viewType}.</p>
 */
public final class ListRowViewHolder extends TappableCellHolder {

    /** Controller that created this holder. */
    public final BaseTableFragment owner;

    /** Accessory or notification button, row stacks, or the web list controller. */
    public final Object actionView;

    /** Message text, contact action buttons, value labels, or the text watcher. */
    public final Object extra;

    /** Time or hours text, name labels, or the big button. */
    public final Object detailView;

    /** Row kind: 0 conditions text, 1 contact, 2 notification, 3 web list button. */
    public final int viewType;

    /** Title or caption text view. */
    public final TextView titleView;

    /**
     * The notification's button is its only clickable part and routes clicks to this holder.
     */
    public ListRowViewHolder(PushViewController controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_notification, controller.recyclerView, false));
        this.viewType = 2;
        this.owner = controller;

        titleView = itemView.findViewById(R.id.title);
        detailView = itemView.findViewById(R.id.time);
        extra = itemView.findViewById(R.id.message);
        actionView = (Button) itemView.findViewById(R.id.button);
        ((View) actionView).setOnClickListener(this);

        setItemEnabled(false);
    }

    public ListRowViewHolder(ConditionsViewController controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_conditions_text, controller.recyclerView, false));
        this.viewType = 0;
        this.owner = controller;

        // Four fixed slots per text set: each stack pairs a name label in detailView with a value
        // label in extra at the same index.
        this.detailView = new TextView[4];
        this.extra = new TextView[4];
        this.actionView = new RelativeLayout[4];

        titleView = itemView.findViewById(R.id.title);

        ((RelativeLayout[])actionView)[0] = itemView.findViewById(R.id.stack0);
        ((TextView[])detailView)[0] = itemView.findViewById(R.id.p1);
        ((TextView[])extra)[0] = itemView.findViewById(R.id.v1);

        ((RelativeLayout[])actionView)[1] = itemView.findViewById(R.id.stack1);
        ((TextView[])detailView)[1] = itemView.findViewById(R.id.p2);
        ((TextView[])extra)[1] = itemView.findViewById(R.id.v2);

        ((RelativeLayout[])actionView)[2] = itemView.findViewById(R.id.stack2);
        ((TextView[])detailView)[2] = itemView.findViewById(R.id.p3);
        ((TextView[])extra)[2] = itemView.findViewById(R.id.v3);

        ((RelativeLayout[])actionView)[3] = itemView.findViewById(R.id.stack3);
        ((TextView[])detailView)[3] = itemView.findViewById(R.id.p4);
        ((TextView[])extra)[3] = itemView.findViewById(R.id.v4);

        itemView.setEnabled(false);
    }

    public ListRowViewHolder(ContactViewController controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_contact_simple, controller.recyclerView, false));

        this.viewType = 1;
        this.owner = controller;

        // Up to six contact action buttons; bind fills them in actionKeys order and hides the
        // rest.
        this.extra = new ImageButton[6];

        titleView = itemView.findViewById(R.id.title);
        detailView = itemView.findViewById(R.id.hours);
        actionView = (ImageButton) itemView.findViewById(R.id.cellImageAccessory);
        ((View) actionView).setOnClickListener(this);

        ((ImageButton[])extra)[0] = itemView.findViewById(R.id.b0);
        ((ImageButton[])extra)[1] = itemView.findViewById(R.id.b1);
        ((ImageButton[])extra)[2] = itemView.findViewById(R.id.b2);
        ((ImageButton[])extra)[3] = itemView.findViewById(R.id.b3);
        ((ImageButton[])extra)[4] = itemView.findViewById(R.id.b4);
        ((ImageButton[])extra)[5] = itemView.findViewById(R.id.b5);

        for (int i = 0; i < 6; i++)
        {
            ((ImageButton[])extra)[i].setOnClickListener(this);
        }

        // Controllers that ask for opaque cells get a solid list item background instead of the
        // layout's own.
        if( controller.prefersOpaqueCells ) {
            itemView.setBackgroundResource(R.drawable.background_listitem_opaque);
        }

        setItemEnabled(false);
    }

    public ListRowViewHolder(WebListViewController controller) {
        super(controller, controller.vInflater.inflate(R.layout.listrow_big_button, controller.recyclerView, false));
        this.viewType = 3;
        this.owner = controller;
        // The controller is kept in actionView so bind can later reach its activity for the tint
        // colour.
        this.actionView = controller;

        // The text watcher is created before titleView is found and attached to it once that view
        // exists.
        this.extra = new ClearButtonWatcher(this, 0);

        detailView = itemView.findViewById(R.id.bigButton);
        ((View) detailView).setOnClickListener(this);
        titleView = itemView.findViewById(R.id.textDetail);
        titleView.addTextChangedListener((TextWatcher) extra);

    }

    @Override
    public final void bind(IndexPath item) {
        String data;
        switch (viewType)
        {
            case 0: {
                JsonArray textSets = ConditionsManager.getInstance().data.getArray("textSets");
                JsonObject textSet = (JsonObject) textSets.get(item.row);

                JsonArray arr = textSet.getArray("items");

                JsonObject title = textSet.getObject("title");

                // A null title value collapses the title view rather than leaving stale text from
                // a recycled row.
                data = title.getString("value");

                if (data != null) {
                    titleView.setText(data);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                // Items beyond the fourth are ignored; e.g. with two items, stacks 0 and 1 are
                // shown and stacks 2 and 3 are set to GONE.
                for (int i = 0; i < 4; i++)
                {
                    if(arr.list.size() > i) {
                        JsonObject obj = arr.getObject(i);
                        ((RelativeLayout[])actionView)[i].setVisibility(View.VISIBLE);
                        ((TextView[])detailView)[i].setText(obj.getString("displayName"));
                        ((TextView[])extra)[i].setText(obj.getString("value"));
                    }
                    else {
                        ((RelativeLayout[])actionView)[i].setVisibility(View.GONE);
                    }
                }

                return;
            }
            case 1: {
                ContactViewController controller = ((ContactViewController) owner);
                JsonObject contact = ContactViewController.dictionaryAt(controller, item);
                data = contact.getString("name");
                titleView.setText(AppUtils.stripPipePrefix(data));

                // Opening hours are worked out for the current date on every bind.
                data = ContactsManager.getInstance().hoursForDate(contact, new Date());

                ((TextView) detailView).setText(data);


                // buttonIdx counts filled buttons while keyIdx tracks the position in actionKeys,
                // so actionIcons[keyIdx] stays paired with its key even when keys are skipped.
                // Example: keys a, b, c with a contact holding a and c fill button 0 with icon 0
                // and button 1 with icon 2, then hide buttons 2 to 5.
                int buttonIdx = 0;
                int keyIdx = 0;
                for(String key: ContactsManager.actionKeys)
                {
                    if(buttonIdx >= 6) {
                        break;
                    }

                    // Each matched button also carries its key as its tag.
                    if(contact.map.containsKey(key)) {
                        ((ImageButton[])extra)[buttonIdx].setImageResource(ContactsManager.actionIcons[keyIdx]);
                        ((ImageButton[])extra)[buttonIdx].setTag(key);
                        ((ImageButton[])extra)[buttonIdx].setVisibility(View.VISIBLE);
                        buttonIdx++;
                    }

                    keyIdx++;
                }

                // clear extra entries on recycled view
                for (; buttonIdx < 6; buttonIdx++) {
                    ((ImageButton[])extra)[buttonIdx].setVisibility(View.GONE);
                }

                // show the accessory button only when several master keys are present
                int possibleCount = 0;
                ArrayList<String> masterKeys = ContactViewController.getMasterKeys(controller);
                for (String key: masterKeys)
                {
                    if (contact.map.containsKey(key)) {
                        possibleCount++;
                    }
                }

                ((ImageButton) actionView).setVisibility(possibleCount > 1 ? View.VISIBLE :View.GONE);

                return;
            }
            case 2: {
                JsonObject obj = ((PushViewController) owner).dictionaryForSectionRow(item);
                titleView.setText(obj.getString("title"));
                ((TextView) extra).setText(obj.getString("body"));

                // The link button appears only when the notification carries a url.
                data = obj.getString("url");
                ((Button) actionView).setVisibility(data != null ? View.VISIBLE : View.GONE);

                data = PushViewController.getTimeFormatter().format(obj.getDate("date"));
                ((TextView) detailView).setText(data);
                return;
            }

            default: {
                WebListViewController controller = (WebListViewController) owner;
                JsonObject obj = controller.dictionaryForSectionRow(item);

                // The button's tag stores the row index, so it is refreshed each time the row is
                // rebound.
                String name = obj.getString("name");
                ((Button) detailView).setText(name);
                ((Button) detailView).setTag(item.row);

                titleView.setText(obj.getString("caption"));

                // A positive cell height from the controller overrides the layout height; zero or
                // less keeps whatever height the row already had.
                itemView.setBackgroundColor(Color.TRANSPARENT);
                if(WebListViewController.cellHeightOf(controller) > 0) {
                    final int scaledHeight = WebListViewController.cellHeightOf(controller);
                    final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = scaledHeight;
                    itemView.setLayoutParams(layoutParams);
                }

                // Rows with an "image" key put the named drawable into layer 0 of a wrapper
                // drawable on the button's start side; rows without one clear every compound
                // drawable, so a recycled row loses its icon.
                if(obj.map.containsKey("image")) {
                    Drawable d = TappedApp.getDrawableNamed(obj.getString("image"));
                    final boolean isTemplate = WebListViewController.templateIconsOf(controller);

                    LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(TappedApp.appContext,
                            R.drawable.button_image_wrapper);
                    ((Button) detailView).setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, null, null);
                    layerDrawable.setDrawable(0, d);

                    // Template icons are tinted with the app tint colour, resolved through the
                    // owning controller's activity held in actionView.
                    if (isTemplate) {
                        layerDrawable.setTint(ContextCompat.getColor(((BaseTableFragment) actionView).activity, R.color.tintColor));
                    }
                } else {
                    ((Button) detailView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                break;
            }
        }
    }
}
