/*
 * A plain holder of totals and single-day bests with no logic; computeStats fills every field.
 */
package app.lifts;

/**
 * Totals and best days over a list of day logs, made by TrackManager.computeStats for the
 * selected season(s) (TrackManager.stats) and for the current season (secondaryStats).
 */
public final class TrackStats {
    /** Number of day logs. */
    public int count;
    /** Sums over all days: vertical drop and distance in metres, number of runs. */
    public float vertical, distance;
    public int treks;
    /** Best single day. */
    public float maxDrop, maxDistance;
    /**
     * The highest run count of any single day.
     */
    public int maxRuns;
}
