package com.google.firebase.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Stand-in for the Firebase Instance ID / Messaging background sync task: it knows its owner
 * (field d) and context (a()), and whether the network is up (b()). With no server there is
 * nothing to fetch, so a run only logs.
 */
public class o_2 implements Runnable {
    public final Object d;
    private final Context context;

    public o_2(Object owner, Context context) {
        this.d = owner;
        this.context = context;
    }

    public Context a() {
        return context;
    }

    public boolean b() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void run() {
        Log.d("FirebaseInstanceId", "Background sync ran; connected: " + b());
    }
}
