package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for androidx.lifecycle.ProcessLifecycleOwner (obfuscated k0_2): the lifecycle of the
 * whole process, driven by the activity lifecycle callbacks of the application. It is started
 * when the first activity starts and resumed when one resumes; it pauses and stops 700 ms after
 * the last activity paused or stopped, so a rotation does not count as leaving. h is the
 * instance, f its registry.
 */
public class k0_2 implements v_2 {
    private static final long TIMEOUT_MS = 700;

    public static final k0_2 h = new k0_2();

    public final LifecycleRegistry f = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startedCounter;
    private int resumedCounter;
    private boolean pauseSent = true;
    private boolean stopSent = true;
    private final Runnable delayedPauseRunnable = () -> {
        if (resumedCounter == 0) {
            pauseSent = true;
            f.moveTo(LifecycleRegistry.STARTED);
        }
        if (startedCounter == 0 && pauseSent) {
            stopSent = true;
            f.moveTo(LifecycleRegistry.CREATED);
        }
    };

    private Application application;

    private k0_2() {
        f.beforeAdd = this::attach;
        attach();
    }

    /** Follows the activities of the running application; a new application starts from scratch. */
    private void attach() {
        Application current = currentApplication();
        if (current != null && current != application) {
            application = current;
            handler.removeCallbacks(delayedPauseRunnable);
            startedCounter = 0;
            resumedCounter = 0;
            pauseSent = true;
            stopSent = true;
            f.reset();
            current.registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Follows the activities of the process. */
    private final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCounter++;
            if (startedCounter == 1 && stopSent) {
                stopSent = false;
                f.moveTo(LifecycleRegistry.STARTED);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCounter++;
            if (resumedCounter == 1) {
                if (pauseSent) {
                    pauseSent = false;
                    f.moveTo(LifecycleRegistry.RESUMED);
                } else {
                    handler.removeCallbacks(delayedPauseRunnable);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCounter--;
            if (resumedCounter == 0) {
                handler.postDelayed(delayedPauseRunnable, TIMEOUT_MS);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCounter--;
            if (startedCounter == 0 && pauseSent) {
                stopSent = true;
                f.moveTo(LifecycleRegistry.CREATED);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
