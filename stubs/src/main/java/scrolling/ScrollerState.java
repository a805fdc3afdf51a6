package scrolling;

import android.view.animation.AnimationUtils;

/**
 * Stand-in for AutoScrollHelper.ClampedScroller under the readable name ScrollerState: the
 * ramp of an auto-scroll (start, stop and last step times, ramp durations, target velocity).
 * valueAt(time) is the ramp value, 0 to 1 while ramping up and back down after a stop.
 */
public class ScrollerState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;

    public float valueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        }
        if (stopTime < 0 || currentTime < stopTime) {
            return Math.max(0f, Math.min(1f, (currentTime - startTime) / (float) rampUpDuration)) * 0.5f;
        }
        float down = Math.max(0f, Math.min(1f, (currentTime - stopTime) / (float) rampDownDuration));
        return 1f - stopValue + stopValue * down;
    }

    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        stopTime = -1L;
        deltaTime = startTime;
        stopValue = 0.5f;
    }
}
