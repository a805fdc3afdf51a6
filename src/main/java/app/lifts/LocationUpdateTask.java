/*
 * Each timer tick does no work on the timer thread; it only posts a ScheduledRunnable, tagged 22,
 * to the location service's handler.
 */
package app.lifts;

import com.welriria.app.LocationService;

import java.util.TimerTask;

public final class LocationUpdateTask extends TimerTask {
    public final LocationService service;
    
    public LocationUpdateTask(LocationService locationService) {
        service = locationService;
    }

    @Override
    public final void run() {
        service.handler.post(new app.tasks.ScheduledRunnable(this, 22));
    }
}
