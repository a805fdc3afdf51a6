/*
 * Keeps nothing: the constructor ignores orientation and reverseLayout, which the AndroidX class
 * honors.
 */
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows one under the other, as
 * RecyclerView lays them out.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
