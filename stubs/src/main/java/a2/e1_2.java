package a2;

import source.PeriodId;

/**
 * Stand-in for media3's PlaybackInfo (shrunk name {@code a2.e1_2}): {@code e} playback state
 * (1 idle, 2 buffering, 3 ready, 4 ended), {@code b} the period loading, {@code o} sleeping for
 * offload, {@code r} position, {@code p} buffered position, {@code q} buffered duration (µs).
 */
public final class e1_2 {
    public final int e;
    public final PeriodId b;
    public final boolean o;
    public long r;
    public long p;
    public long q;

    public e1_2(int state, PeriodId loadingPeriod, boolean sleepingForOffload, long positionUs, long bufferedPositionUs, long bufferedDurationUs) {
        this.e = state;
        this.b = loadingPeriod;
        this.o = sleepingForOffload;
        this.r = positionUs;
        this.p = bufferedPositionUs;
        this.q = bufferedDurationUs;
    }

    /** A copy no longer sleeping for offload. */
    public final e1_2 a() {
        return new e1_2(e, b, false, r, p, q);
    }

    /** A copy in another playback state. */
    public final e1_2 g(int state) {
        return new e1_2(state, b, o, r, p, q);
    }

    /** A copy loading another period. */
    public final e1_2 b(PeriodId loadingPeriod) {
        return new e1_2(e, loadingPeriod, o, r, p, q);
    }
}
