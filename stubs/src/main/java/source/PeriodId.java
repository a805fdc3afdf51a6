package source;

/**
 * Stand-in for media3's media period id: which period of which source (uid) an event is about;
 * sequence tells apart the periods a source has handed out.
 */
public final class PeriodId {
    public final Object uid;
    public final long sequence;

    public PeriodId(Object uid, long sequence) {
        this.uid = uid;
        this.sequence = sequence;
    }

    public PeriodId withUid(Object newUid) {
        // Always copies; media3 returns itself when the uids are equal.
        return new PeriodId(newUid, sequence);
    }
}
