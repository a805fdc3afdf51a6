package v4;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;
import androidx.work.e0_2;
import androidx.work.h_2;
import androidx.work.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for androidx.work.impl.WorkManagerImpl (obfuscated f0_2): runs enqueued work on its
 * own background thread. Each request's Worker is made with (Context, WorkerParameters) and its
 * doWork called once its constraints hold (network, charging, battery not low; otherwise it is
 * tried again 30 s later); Retry runs it again after a doubling back-off; periodic work runs
 * again every interval of its spec. Unique work keeps or replaces the work of the same name.
 */
public final class f0_2 extends e0_2 {
    private static final String TAG = "WorkManager";
    private static final long CONSTRAINT_RECHECK_MS = 30_000L;
    private static final long BACKOFF_MS = 30_000L;
    private static final long MAX_BACKOFF_MS = 5 * 60 * 60 * 1000L;

    private final Context context;
    /**
     * One daemon thread runs all work and nothing is stored, so pending work ends with the
     * process; WorkManager keeps its work in a database across restarts.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<ScheduledFuture<?>>> uniqueWork = new HashMap<>();

    public f0_2(Context context) {
        this.context = context;
    }

    @Override
    protected Context context() {
        return context;
    }

    /** Enqueues the requests under the unique name, as the policy says. */
    synchronized void enqueueUniqueWork(String name, i_2 policy, List<? extends WorkRequest> requests) {
        List<ScheduledFuture<?>> existing = uniqueWork.get(name);
        boolean running = false;
        if (existing != null) {
            for (ScheduledFuture<?> future : existing) {
                running |= !future.isDone();
            }
        }
        if (running && policy == i_2.KEEP) {
            return;
        }
        if (running && policy == i_2.REPLACE) {
            for (ScheduledFuture<?> future : existing) {
                future.cancel(false);
            }
        }
        // APPEND here schedules the new requests at once beside the old ones; in WorkManager they
        // wait for the existing work to finish and fail with it.
        List<ScheduledFuture<?>> futures = policy == i_2.APPEND && existing != null ? existing : new ArrayList<>();
        for (WorkRequest request : requests) {
            // Only this first run's future is kept; retries, constraint rechecks and periodic
            // repeats make new futures that are not kept, so KEEP and REPLACE treat the work as
            // finished once its first run ends.
            futures.add(schedule(request, 0L, 0));
        }
        uniqueWork.put(name, futures);
    }

    private ScheduledFuture<?> schedule(WorkRequest request, long delayMs, int attempt) {
        return executor.schedule(() -> run(request, attempt), delayMs, TimeUnit.MILLISECONDS);
    }

    private void run(WorkRequest request, int attempt) {
        d5.p_2 spec = request.spec;
        if (!constraintsMet(spec.constraints)) {
            schedule(request, CONSTRAINT_RECHECK_MS, attempt);
            return;
        }
        Worker.Result result;
        try {
            // Workers get parameters built from h_2.EMPTY, not from their request, unlike
            // WorkManager, which passes the request's input data.
            Worker worker = (Worker) Class.forName(spec.workerClassName)
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(h_2.EMPTY));
            result = worker.doWork();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "Work " + spec.workerClassName + " failed", e);
            result = new Worker.Result.Failure();
        }
        if (result instanceof Worker.Result.Retry) {
            schedule(request, Math.min(MAX_BACKOFF_MS, BACKOFF_MS << Math.min(attempt, 20)), attempt + 1);
        } else if (spec.h > 0) {
            schedule(request, spec.h, 0);
        }
    }

    private boolean constraintsMet(androidx.work.d_2 constraints) {
        if (constraints == null) {
            return true;
        }
        if (constraints.networkType > 1) {
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = connectivity == null ? null
                    : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false;
            }
            if (constraints.networkType == 3
                    && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                return false;
            }
        }
        if (constraints.requiresCharging || constraints.requiresBatteryNotLow) {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (constraints.requiresCharging && plugged == 0) {
                    return false;
                }
                if (constraints.requiresBatteryNotLow && plugged == 0 && level * 100 <= 15 * scale) {
                    return false;
                }
            }
        }
        return true;
    }
}
