package tabs;

/**
 * Stand-in for com.google.android.material.tabs.TabLayout.OnTabSelectedListener under the
 * readable name TabListener: told when a tab is selected, unselected or selected again.
 */
public interface TabListener {
    void onTabSelected(TabEvent tab);

    /**
     * Gets no tab, unlike TabLayout's listener.
     */
    void onTabUnselected();

    void onTabReselected(TabEvent tab);
}
