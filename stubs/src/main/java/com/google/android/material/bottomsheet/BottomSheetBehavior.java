package com.google.android.material.bottomsheet;

import dragging.DragTracker;

/**
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior, as far as the code
 * reaches it: M is its drag helper, L its state (2 settling; 3 expanded, 4 collapsed, 5 hidden)
 * and C(state) sets the state a settle ended in.
 */
public class BottomSheetBehavior {
    public DragTracker M;
    public int L = 4;

    /** setStateInternal. */
    public void C(int state) {
        L = state;
    }
}
