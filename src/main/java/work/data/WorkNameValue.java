/*
 * Immutable pair of a required, non-null name and an optional value that may be null.
 */
package work.data;

import kotlin.jvm.internal.Intrinsics;

public final class WorkNameValue {
    public final String name;
    public final String value;

    public WorkNameValue(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.value = value;
    }
}
