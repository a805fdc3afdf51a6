package o4;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for SwipeRefreshLayout.OnRefreshListener under its obfuscated name j_2.
 */
public interface j_2 extends SwipeRefreshLayout.OnRefreshListener {
}
