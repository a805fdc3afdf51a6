package a2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Stand-in for media3's ExoPlayerImplInternal (shrunk name {@code a2.m0_2}): the playback thread
 * (looper {@code j}, handler {@code h}); message 7 releases it and sets {@code R}. {@code N} is how
 * long a release may take (ms). No media is decoded.
 */
public final class m0_2 {
    public static final int MSG_RELEASE = 7;

    public boolean R;
    public final Looper j;
    public final w1.a0_2 h;
    public final long N = 500L;

    public m0_2() {
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        this.j = thread.getLooper();
        this.h = new w1.a0_2(new Handler(j, message -> {
            // Every other message is dropped and nothing is rendered on this thread; only the
            // release is handled.
            if (message.what == MSG_RELEASE) {
                synchronized (this) {
                    R = true;
                    notifyAll();
                }
                j.quitSafely();
            }
            return true;
        }));
    }

    /** Waits (holding this monitor) until condition holds or timeoutMs has passed. */
    public final synchronized void g0(Supplier<Boolean> condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        while (!condition.get()) {
            long remaining = deadline - System.currentTimeMillis();
            if (remaining <= 0) {
                break;
            }
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
