package app.lifts;

import model.JsonObject;

/**
 * One turn of a day's altitude profile found by TrackManager.detectTracks: where a climb (lift) or
 * a descent (run) begins, and the lift matched to it.
 */
public final class TrackSegment {
    /** Index of the point where the segment begins. */
    public int startIndex;
    /** 1 for a climb, -1 for a descent. */
    public int direction;
    /** Mean altitude of the 8-point window at the turn. */
    public double level;
    /** Index of the lift top (climb) or lift base (descent) point near the turn. */
    public int extremeIndex;
    /** The lift ridden up (climb) or the lift the run ends at (descent), or null. */
    public JsonObject lift;
}
