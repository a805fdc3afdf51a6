package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose action bar is
 * the Toolbar given to setSupportActionBar (the framework ActionBar otherwise), and which applies
 * the night mode set through AppCompatDelegate.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int mode = AppCompatDelegate.defaultNightMode;
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            Configuration override = new Configuration();
            override.uiMode = (newBase.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One application a process: activities of an earlier one (a test's left-overs) are not running.
        AppCompatDelegate.activities.removeIf(ref -> ref.get() == null || ref.get().getApplication() != getApplication());
        AppCompatDelegate.activities.add(new WeakReference<>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCompatDelegate.activities.removeIf(ref -> ref.get() == null || ref.get() == this);
    }

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
