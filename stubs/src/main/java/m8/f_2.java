package m8;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in for com.google.android.material.tabs.TabLayout.Tab under its obfuscated name f_2;
 * the work is done by TabLayout.Tab (b(text) sets the text, a() selects, d is the position).
 */
public class f_2 extends TabLayout.Tab {
}
