package tabs;

import m8.f_2;

/**
 * Stand-in for com.google.android.material.tabs.TabLayout.Tab under the readable name TabEvent
 * (position is its index); TabLayout.i() makes tabs of this class, so each is also an m8.f_2 and
 * a TabLayout.Tab.
 */
public class TabEvent extends f_2 {
}
