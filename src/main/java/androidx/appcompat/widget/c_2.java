package androidx.appcompat.widget;

import android.view.View;

import com.welriria.apis.BaseTableFragment;
import com.welriria.apis.IndexPath;
import com.welriria.apis.TappableCellHolder;

/**
 * The app's tap on a contact row's picture (kind 2): the row itself takes no taps, so the picture
 * stands for it and the tap goes to the list controller as a tap on that row.
 */
public final class c_2 implements View.OnClickListener {
    public final int kind;
    public final TappableCellHolder holder;
    public final BaseTableFragment controller;

    public c_2(int kind, TappableCellHolder holder, BaseTableFragment controller) {
        this.kind = kind;
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        IndexPath item = holder.getItem();
        if (item != null) {
            controller.tappedAt(item);
        }
    }
}
