package power;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for Play services' counted wake lock: heldCount holds on one device wake lock, which
 * is let go when the last hold is released. lock guards the count.
 */
public class WakeLockHolder {
    public final Object lock = new Object();
    public final String tag;
    public int heldCount;
    private final PowerManager.WakeLock wakeLock;

    public WakeLockHolder(Context context, String tag) {
        this.tag = tag;
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        this.wakeLock.setReferenceCounted(false);
    }

    public boolean isHeld() {
        synchronized (lock) {
            return heldCount > 0;
        }
    }

    public void releaseOnce() {
        synchronized (lock) {
            if (heldCount > 0 && --heldCount == 0) {
                wakeLock.release();
            }
        }
    }

    public void releaseAll() {
        synchronized (lock) {
            if (heldCount > 0) {
                heldCount = 0;
                wakeLock.release();
            }
        }
    }
}
