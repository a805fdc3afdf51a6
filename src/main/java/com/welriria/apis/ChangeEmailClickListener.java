package com.welriria.apis;

/**
 * Pull-to-refresh listener of a table: a pull starts the controller's refresh, and the pull is
 * allowed only while the list is scrolled to its top.
 */
public final class ChangeEmailClickListener implements o4.j_2, o4.i_2 {
    public final BaseTableFragment controller;

    public ChangeEmailClickListener(BaseTableFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        controller.startRefresh();
    }

    @Override
    public boolean canChildScrollUp(androidx.swiperefreshlayout.widget.SwipeRefreshLayout parent, android.view.View child) {
        return controller.recyclerView.canScrollVertically(-1);
    }
}
