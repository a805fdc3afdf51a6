/*
 * Binds a one-line info row for one of five table controllers, and the constructor used fixes a
 * mode that steers bind. Mode 0 fills a contact row: name, a phone or sms icon, and an optional
 * "more" accessory. Mode 1 shows an acknowledgement name, mode 2 sizes a spacer row from the
 * webcam config, and mode 3 shows a conditions web item's display name. Mode 4 shows fixed text.
 * Each bind reads its data from the controller or from the managers' singletons, for the section
 * and row of the given index path.
 */
package com.welriria.apis;

import android.view.ViewGroup;

import app.lifts.AppUtils;
import app.lifts.ConditionsManager;
import app.lifts.WebcamManager;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

public final class InfoCellHolder extends SimpleRowViewHolder {
    /**
     * Values 0 to 3 pick their own case in bind, and every other value, 4 included, falls to the
     * fixed "More Information…" label.
     */
    public int mode;
    public final BaseTableFragment controller;

    public InfoCellHolder(ContactViewController contactViewController) {
        this(contactViewController, 0);
    }

    public InfoCellHolder(CamViewController camViewController) {
        this(camViewController, 2);
    }

    public InfoCellHolder(ConditionsViewController conditionsViewController) {
        this(conditionsViewController, 3);
    }

    public InfoCellHolder(AcknowledgementsListController listDataController) {
        this(listDataController, 1);
    }

    public InfoCellHolder(EventCellAdapter configViewController) {
        this(configViewController, 4);
    }

    /**
     * The controller is kept as a field as well as passed up, so that bind can cast it to the
     * concrete controller that the mode implies.
     */
    public InfoCellHolder(BaseTableFragment baseTableFragment, int mode) {
        super(baseTableFragment);
        this.mode = mode;
        this.controller = baseTableFragment;
    }

    @Override
    public final void bind(IndexPath indexPath) {
        int resId;
        ViewGroup.LayoutParams layoutParams;
        switch (this.mode) {
            case 0:
                ContactViewController contactViewController = (ContactViewController) this.controller;
                JsonObject dictionaryAt = ContactViewController.dictionaryAt(contactViewController, indexPath);
                this.textLabel.setText(AppUtils.stripPipePrefix(dictionaryAt.getString("name")));
                // bind can run again on this holder for another row, so the accessory image is
                // cleared first and set again below only when it applies.
                this.cellImageAccessory.setImageBitmap(null);
                HashMap map = dictionaryAt.map;
                // A contact with a "number" key gets the phone icon, and any other contact gets
                // the sms icon.
                if (map.containsKey("number")) {
                    resId = R.drawable.phone;
                } else {
                    resId = R.drawable.sms;
                }
                this.cellImage.setImageResource(resId);
                this.cellImage.setColorFilter(contactViewController.defaultTintColor);
                if (contactViewController.prefersOpaqueCells) {
                    this.itemView.setBackgroundResource(R.drawable.background_listitem_opaque);
                }
                if (!ContactViewController.isSuppressPhoneAlert(contactViewController)) {
                    // Offer the accessory button only when more than one contact method is present.
                    int i = 0;
                    Iterator it = ContactViewController.getMasterKeys(contactViewController).iterator();
                    while (it.hasNext()) {
                        if (map.containsKey((String) it.next())) {
                            i++;
                        }
                        // Counting stops at the second match. For example, if the first and third
                        // master keys are present, i reaches 2 on the third key, the accessory is
                        // set up, and the loop breaks.
                        if (i > 1) {
                            this.cellImageAccessory.setOnClickListener(this);
                            this.cellImageAccessory.setImageBitmap(this.controller.moreImage);
                            break;
                        }
                    }
                }
                return;
            case 1:
                this.textLabel.setText(((JsonObject) ((AcknowledgementsListController) this.controller).acknowledgements.get(indexPath.row)).getString("name"));
                this.cellImageAccessory.setOnClickListener(this);
                this.cellImageAccessory.setImageBitmap(this.controller.moreImage);
                // The whole row is disabled here, and the accessory button carries this holder's
                // click listener.
                setItemEnabled(false);
                return;
            case 2:
                float separator = WebcamManager.getInstance().camsPlist.getFloat("itemSeparator");
                layoutParams = this.itemView.getLayoutParams();
                // The spacer height is the configured itemSeparator scaled by screen density, e.g.
                // 10 × 2.0 gives 20 pixels.
                layoutParams.height = (int) (separator * TappedApp.density);
                this.itemView.setLayoutParams(layoutParams);
                setItemEnabled(false);
                return;
            case 3:
                JsonObject jsonObject = (JsonObject) ConditionsViewController.getSections((ConditionsViewController) this.controller).get(indexPath.section);
                ConditionsManager instance = ConditionsManager.getInstance();
                // The section's displayKey selects an entry in the conditions values, and the row
                // indexes into that entry's webItems array.
                String displayKey = jsonObject.getString("displayKey");
                JsonObject values = instance.values.getObject(displayKey);
                JsonArray webItems;
                if (values != null) {
                    webItems = values.getArray("webItems");
                } else {
                    webItems = null;
                }
                this.textLabel.setText(webItems.getObject(indexPath.row).getString("displayName"));
                return;
            default:
                this.textLabel.setText("More Information…");
                return;
        }
    }
}
