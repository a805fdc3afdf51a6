package source;

/**
 * Stand-in for media3's MediaPeriodId: which period of the playlist ({@code uid}) and which
 * load of it ({@code sequence}).
 */
public final class PeriodId {
    public final Object uid;
    public final long sequence;

    public PeriodId(Object uid, long sequence) {
        this.uid = uid;
        this.sequence = sequence;
    }

    /** The same period under another uid. */
    public final PeriodId withUid(Object newUid) {
        return uid.equals(newUid) ? this : new PeriodId(newUid, sequence);
    }
}
