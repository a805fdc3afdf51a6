/*
 * Handles clicks on two leaderboard controls, chosen by `kind`. Kind 0 opens the group list titled
 * "Location Sharing" with sharingMode off. Any other kind shows the owner's date popup view
 * centred over the fragment container, with a dismiss listener tied to the owner.
 */
package com.welriria.apis;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welriria.PERISHER.R;

public final class ShareMenuListener implements View.OnClickListener {

    public final LeaderboardFragment owner;
    public final int kind;

    public ShareMenuListener(LeaderboardFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                GroupListController controller = new GroupListController();
                controller.args.putString("pageTitle", "Location Sharing");
                // The title argument and sharingMode are both set before showFragment hands the
                // controller to the activity.
                controller.sharingMode = false;
                owner.activity.showFragment(controller);
                return;
            default:
                // The date popup opens only while the first interval tab is selected; with any
                // other tab the click does nothing.
                if (owner.intervalTabs.getSelectedTabPosition() == 0) {
                    PopupWindow pw = new PopupWindow(owner.datePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pw.setFocusable(true);
                    pw.setElevation(5.0F);
                    pw.setOnDismissListener(new DialogDismissListener(owner));
                    pw.showAtLocation((View) owner.activity.findViewById(R.id.fragmentContainer), Gravity.CENTER, 0, 0);
                }
        }
    }
}
