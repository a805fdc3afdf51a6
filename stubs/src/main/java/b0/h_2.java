package b0;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.core.content.ContextCompat under its obfuscated name h_2; the work is
 * done by ContextCompat.
 */
public class h_2 extends ContextCompat {
    private h_2() {
    }
}
