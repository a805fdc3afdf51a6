package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity: an activity whose FragmentManager moves the
 * fragments with the activity's lifecycle, lets them add to and answer the options menu, pops
 * the back stack on Back, and hands configuration changes and activity results to them.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);
    private final ArrayList<Fragment> resultRequests = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.executePendingTransactions();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment fragment : new ArrayList<>(fragments.c.added)) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        fragments.executePendingTransactions();
        if (!fragments.d.isEmpty()) {
            fragments.popBackStack();
            fragments.executePendingTransactions();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment fragment : fragments.c.added) {
                if (fragment.hasOptionsMenu) {
                    fragment.onCreateOptionsMenu(menu, getMenuInflater());
                    show = true;
                }
            }
        }
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, android.view.View view, Menu menu) {
        boolean show = super.onPreparePanel(featureId, view, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment fragment : fragments.c.added) {
                if (fragment.hasOptionsMenu) {
                    fragment.onPrepareOptionsMenu(menu);
                    show = true;
                }
            }
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment fragment : new ArrayList<>(fragments.c.added)) {
                if (fragment.hasOptionsMenu && fragment.onOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the activity with a request code that brings its result back to the fragment. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivity(intent);
            return;
        }
        int slot = resultRequests.indexOf(fragment);
        if (slot < 0) {
            resultRequests.add(fragment);
            slot = resultRequests.size() - 1;
        }
        // A request code above 16 bits is masked here, where the library throws
        // IllegalArgumentException.
        startActivityForResult(intent, ((slot + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot = (requestCode >> 16) - 1;
        if (slot >= 0 && slot < resultRequests.size()) {
            resultRequests.get(slot).onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
