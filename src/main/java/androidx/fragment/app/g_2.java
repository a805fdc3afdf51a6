/*
 * Shows the message of a data push as a popup across the top of the current activity. A push that
 * arrives while the app is in the background is kept and shown when a foreground broadcast calls
 * back. f stores the push, and e turns it into the popup and schedules its close ten seconds
 * later. A tap closes the popup at once and opens the push's url; pending and shown hand the push
 * from one step to the next.
 */
package androidx.fragment.app;

import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import app.main.BaseMainActivity;
import app.tasks.AppStateReceiver;
import app.tasks.ScheduledRunnable;
import model.JsonObject;

/**
 * The app's handler of data pushes (dataType -2), merged by the shrinker into a library package:
 * the push's message shows in a popup over the app, now or when the app next comes to the front
 * (receiver kind 10); a tap opens the push's url, and the popup closes itself after ten seconds
 * (ScheduledRunnable 16).
 */
public final class g_2 implements View.OnClickListener {
    /** The one handler, made on the first data push. */
    public static g_2 f;

    public final int kind;
    /** The popup on screen, if any. */
    public Object c;
    /**
     * The push waiting to be shown; a newer push replaces one that has not been shown yet.
     */
    public JsonObject pending;
    /** The data push that the popup shows. */
    public JsonObject shown;

    public g_2(int kind) {
        this.kind = kind;
        // Lets a later return to the foreground show a push that arrived while the app was in the
        // background.
        TappedApp.broadcastManager.registerReceiver(new AppStateReceiver(this, 10), new IntentFilter(".appToForeground"));
    }

    /** Keeps the push's data and shows it at once while the app is in front. */
    public void f(JsonObject data) {
        pending = data;
        if (TappedApp.isInForeground) {
            e();
        }
    }

    /** Shows the data push that is waiting, if any. */
    public void e() {
        BaseMainActivity activity = TappedApp.currentActivity;
        // With no activity the push stays pending for the next try.
        if (pending == null || activity == null) {
            return;
        }
        shown = pending;
        // Cleared so that each push is shown once.
        pending = null;
        TextView text = new TextView(activity);
        text.setText(shown.getString("message"));
        // The OR forces full opacity: a theme color of 0x336699 becomes 0xFF336699.
        text.setBackgroundColor(TappedApp.resortState.themeColor | 0xFF000000);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(32, 32, 32, 32);
        text.setOnClickListener(this);
        PopupWindow popup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        c = popup;
        TappedApp.mainHandler.postDelayed(new ScheduledRunnable(this, 16), 10000L);
    }

    @Override
    public void onClick(View view) {
        // The url is read from the push this popup shows before the close step runs.
        String url = shown.getString("url");
        new ScheduledRunnable(this, 16).run();
        if (url != null && TappedApp.currentActivity != null) {
            TappedApp.currentActivity.showFragment(WebViewController.newInstance(url, ""));
        }
    }
}
