package w1;

import android.os.Handler;

/** Stand-in for media3's HandlerWrapper (shrunk name {@code w1.a0_2}) around Handler {@code a}. */
public final class a0_2 {
    public final Handler a;

    public a0_2(Handler handler) {
        this.a = handler;
    }

    /** post. */
    public final boolean c(Runnable runnable) {
        return a.post(runnable);
    }

    /** sendEmptyMessage. */
    public final boolean d(int what) {
        return a.sendEmptyMessage(what);
    }
}
