package ipc;

import android.os.IBinder;

/**
 * Stand-in for Play services cloud messaging's wrapper of a messenger binder of the
 * "com.google.android.gms.iid.IMessengerCompat" kind, through which replies are sent.
 */
public final class BinderWrapper {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }
}
