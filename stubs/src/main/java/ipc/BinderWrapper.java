package ipc;

import android.os.IBinder;

/** Stand-in for Play services cloud messaging's messenger-compat wrapper around a binder. */
public final class BinderWrapper {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }
}
