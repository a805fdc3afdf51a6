package m8;

import tabs.TabEvent;
import tabs.TabListener;

/**
 * Stand-in for TabLayout.OnTabSelectedListener under its obfuscated name d_2: a(tab) selected,
 * b() unselected, c(tab) selected again; TabLayout calls it through TabListener.
 */
public interface d_2 extends TabListener {
    void a(f_2 tab);

    void b();

    void c(f_2 tab);

    @Override
    default void onTabSelected(TabEvent tab) {
        a(tab);
    }

    @Override
    default void onTabUnselected() {
        b();
    }

    @Override
    default void onTabReselected(TabEvent tab) {
        c(tab);
    }
}
