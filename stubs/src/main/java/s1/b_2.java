package s1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (obfuscated b_2):
 * broadcasts inside the process. b(context) is the instance, c/registerReceiver and
 * e/unregisterReceiver (also called register/unregister) add and drop a receiver, d(intent)
 * queues an intent for every receiver whose filter matches and delivers it on the main thread,
 * and a() delivers what is queued at once, on the calling thread.
 */
public final class b_2 {
    /** A receiver with one of its filters. */
    private static final class Record {
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        Record(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    /** An intent with the receivers it goes to. */
    private static final class Pending {
        final Intent intent;
        final ArrayList<Record> receivers;

        Pending(Intent intent, ArrayList<Record> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }

    private static final Object LOCK = new Object();
    private static b_2 instance;

    private final Context appContext;
    private final HashMap<BroadcastReceiver, ArrayList<Record>> receivers = new HashMap<>();
    private final HashMap<String, ArrayList<Record>> actions = new HashMap<>();
    private final ArrayList<Pending> pending = new ArrayList<>();
    private final Handler handler;

    private b_2(Context context) {
        appContext = context;
        handler = new Handler(context.getMainLooper());
    }

    /** getInstance: one per application (a new application, as in each test, gets a new one). */
    public static b_2 b(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext();
            // LocalBroadcastManager keeps its first instance for the life of the process; here a
            // different application context replaces it, dropping every receiver registered on the
            // old one.
            if (instance == null || instance.appContext != app) {
                instance = new b_2(app);
            }
            return instance;
        }
    }

    /** registerReceiver. */
    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            Record record = new Record(filter, receiver);
            receivers.computeIfAbsent(receiver, k -> new ArrayList<>()).add(record);
            for (int i = 0; i < filter.countActions(); i++) {
                actions.computeIfAbsent(filter.getAction(i), k -> new ArrayList<>()).add(record);
            }
        }
    }

    /** unregisterReceiver. */
    public void e(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList<Record> records = receivers.remove(receiver);
            if (records == null) {
                return;
            }
            for (Record record : records) {
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<Record> list = actions.get(action);
                    if (list != null) {
                        list.remove(record);
                        if (list.isEmpty()) {
                            actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** sendBroadcast: true when some receiver matched and the intent was queued. */
    public boolean d(Intent intent) {
        synchronized (receivers) {
            ArrayList<Record> list = actions.get(intent.getAction());
            if (list == null) {
                return false;
            }
            ArrayList<Record> matched = new ArrayList<>();
            for (Record record : list) {
                if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0
                        && !matched.contains(record)) {
                    matched.add(record);
                }
            }
            if (matched.isEmpty()) {
                return false;
            }
            pending.add(new Pending(intent, matched));
            if (!handler.hasCallbacks(deliver)) {
                handler.post(deliver);
            }
            return true;
        }
    }

    private final Runnable deliver = this::a;

    /** executePendingBroadcasts: delivers the queued intents now, to receivers still registered. */
    public void a() {
        while (true) {
            Pending[] batch;
            synchronized (receivers) {
                if (pending.isEmpty()) {
                    return;
                }
                batch = pending.toArray(new Pending[0]);
                pending.clear();
            }
            for (Pending item : batch) {
                for (Record record : item.receivers) {
                    boolean registered;
                    synchronized (receivers) {
                        ArrayList<Record> current = receivers.get(record.receiver);
                        registered = current != null && current.contains(record);
                    }
                    if (registered) {
                        record.receiver.onReceive(appContext, item.intent);
                    }
                }
            }
        }
    }
}
