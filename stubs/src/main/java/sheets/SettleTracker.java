package sheets;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Stand-in for BottomSheetBehavior.StateSettlingTracker under the readable name SettleTracker:
 * the state a bottom sheet settles to, whether a settle step is posted, and settleTo(state)
 * which starts settling there.
 */
public class SettleTracker {
    public final BottomSheetBehavior behavior;
    public int targetState;
    public boolean posted;

    public SettleTracker(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void settleTo(int state) {
        targetState = state;
        behavior.L = BottomSheetBehavior.STATE_SETTLING;
    }
}
