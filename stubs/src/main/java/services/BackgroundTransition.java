package services;

import holders.TargetHolder;

/**
 * Stand-in for the Play services measurement note that the app went to the background: the
 * session it ends and when, as elapsed realtime and as wall-clock time.
 */
public class BackgroundTransition {
    public final TargetHolder session;
    public final long elapsedMillis;
    public final Long timestampMillis;

    public BackgroundTransition(TargetHolder session, long elapsedMillis, Long timestampMillis) {
        this.session = session;
        this.elapsedMillis = elapsedMillis;
        this.timestampMillis = timestampMillis;
    }
}
