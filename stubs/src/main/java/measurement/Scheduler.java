package measurement;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the Play services measurement worker: runs posted work in order on its own thread. */
public class Scheduler {
    private final Handler handler;

    public Scheduler() {
        HandlerThread thread = new HandlerThread("Measurement Worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable work) {
        handler.post(work);
    }
}
