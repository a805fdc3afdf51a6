package androidx.work;

import java.util.Set;

import d5.p_2;

/**
 * Stand-in for androidx.work.PeriodicWorkRequest (obfuscated c0_2): work run again every
 * interval of its spec.
 */
public final class c0_2 extends WorkRequest {
    c0_2(p_2 spec, Set<String> tags) {
        super(spec, tags);
    }
}
