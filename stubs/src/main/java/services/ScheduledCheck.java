package services;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a Play services measurement delayed check: a task posted to run later, cancellable. */
public class ScheduledCheck {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;

    public ScheduledCheck(Runnable task) {
        this.task = task;
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
