package tracking;

import android.graphics.PointF;
import android.location.Location;

/** A map screen that shows the device's position, fed by the LocationTracker. */
public interface MapController {
    /** A fix, as the point p on map index map. */
    void newPoint(PointF p, int map, Location location);

    /** A compass heading in degrees. */
    void newHeading(float heading);

    /** The tracking mode bits changed from was to runMode. */
    void runModeChanged(int runMode, int was);

    /** The map index shown. */
    int mapIndex();
}
