package d5;

import androidx.work.d_2;

/**
 * Stand-in for androidx.work.impl.model.WorkSpec (obfuscated p_2): how a request runs; h is the
 * repeat interval and i the flex window in milliseconds (0 for one-off work), x the log tag.
 */
public final class p_2 {
    public static final String x = "WorkSpec";

    public final String id;
    public final String workerClassName;
    public long h;
    public long i;
    public d_2 constraints;

    public p_2(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
