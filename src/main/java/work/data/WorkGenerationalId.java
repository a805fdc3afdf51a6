/*
 * Immutable key for one generation of a work spec. Two keys are equal only when both workSpecId
 * and generation match, and the hash is workSpecId.hashCode() * 31 + generation, so equal keys
 * hash alike.
 */
package work.data;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        // A null id is rejected here, which lets hashCode call workSpecId.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId otherId = (WorkGenerationalId) other;
        if (!Intrinsics.areEqual(this.workSpecId, otherId.workSpecId)) {
            return false;
        }
        return this.generation == otherId.generation;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.generation) + (this.workSpecId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
    }
}
