package services;

import android.os.Looper;

/** Stand-in for the Play services measurement store: here only the app's trigger eligibility (1 = eligible). */
public class SessionStore {
    public long triggerState;

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public long readTriggerState() {
        return triggerState;
    }
}
