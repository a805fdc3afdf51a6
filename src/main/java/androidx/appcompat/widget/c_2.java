/*
 * Opens the detail of a contact when its row's image is tapped, by asking the row's controller for
 * that contact's dictionary.
 */
package androidx.appcompat.widget;

import android.view.View;

import com.welriria.apis.ContactViewController;
import com.welriria.apis.TappableCellHolder;

/**
 * The app's click listener on a contact row's image (ListRowHolder2; the name and kind are the
 * ones the shrinker gave it). Kind 2 opens the tapped contact's detail.
 */
public final class c_2 implements View.OnClickListener {
    public final int kind;
    public final TappableCellHolder holder;
    public final ContactViewController controller;

    public c_2(int kind, TappableCellHolder holder, ContactViewController controller) {
        this.kind = kind;
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The item is read from the holder when the tap happens, not when the listener is made, so
        // a reused row opens the contact it shows now.
        controller.showDetail(ContactViewController.dictionaryAt(controller, holder.getItem()));
    }
}
