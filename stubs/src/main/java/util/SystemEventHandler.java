package util;

import android.os.Handler;

/** Stand-in for media3's handler wrapper on a platform Handler. */
public final class SystemEventHandler implements EventHandler {
    private final Handler handler;

    public SystemEventHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean post(Runnable event) {
        return handler.post(event);
    }
}
