package setutil;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the Kotlin standard library's empty set. */
public final class EmptySets {
    public static final Set EMPTY = Collections.emptySet();

    private EmptySets() {
    }
}
