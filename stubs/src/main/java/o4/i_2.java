package o4;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for SwipeRefreshLayout.OnChildScrollUpCallback under its obfuscated name i_2.
 */
public interface i_2 extends SwipeRefreshLayout.OnChildScrollUpCallback {
}
