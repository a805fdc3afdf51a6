package scrolling;

/**
 * Stand-in for androidx.core's auto-scroll ramp: a value that rises while the scroll runs and
 * falls back to zero over rampDownDuration once stopTime is set (-1 = no stop asked for).
 */
public final class ScrollerState {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public float targetVelocity;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || now < stopTime) {
            return 0.5F * Math.min(1.0F, (now - startTime) / (float) rampUpDuration);
        }
        // Ramp-down falls to 0 here, while androidx's ramp-down value climbs to 1.
        return stopValue * Math.max(0.0F, 1.0F - (now - stopTime) / (float) rampDownDuration);
    }
}
