package androidx.activity;

/**
 * Stand-in for a shrunk, merged runnable class; the role the player code uses (mode 8) releases
 * the analytics collector on its own thread.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int mode;

    public d_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 8) {
            ((b2.z_2) target).release();
        }
    }
}
