package sheets;

import android.view.View;

/**
 * Stand-in for material's bottom-sheet settling tracker: the state the sheet settles to, and
 * whether its step (ScheduledRunnable action 13, set as settleStep by its creator) is posted.
 */
public class SettleTracker {
    public final Object behavior;
    public final View view;
    public Runnable settleStep;
    public int targetState;
    public boolean posted;

    public SettleTracker(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        targetState = state;
        // Sets targetState even without a view; material returns first then.
        if (!posted && view != null && settleStep != null) {
            view.postOnAnimation(settleStep);
            posted = true;
        }
    }
}
