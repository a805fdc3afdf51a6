package androidx.work;

import java.util.LinkedHashSet;

/**
 * Stand-in for androidx.work.PeriodicWorkRequest.Builder (obfuscated b0_2): the code sets the
 * spec's interval (h) and flex (i) itself.
 */
public final class b0_2 extends f0_2 {
    /**
     * Takes no repeat interval, unlike the library's periodic builder.
     */
    public b0_2(Class<? extends Worker> workerClass) {
        super(workerClass);
    }

    @Override
    public WorkRequest a() {
        return new c0_2(c, new LinkedHashSet<>(d));
    }
}
