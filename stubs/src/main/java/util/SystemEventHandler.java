package util;

import android.os.Handler;

/** Stand-in for media3's SystemHandlerWrapper: runs events on an Android Handler. */
public final class SystemEventHandler implements EventHandler {
    public final Handler handler;

    public SystemEventHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
