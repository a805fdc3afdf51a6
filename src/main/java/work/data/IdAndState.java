/*
 * Mutable pair of a string id and an int state. equals compares the id (a null id is allowed
 * there) and the raw state; hashCode and toString pass the state through
 * FeedTypeResolver.ordinalOf and StateNames.nameOf.
 */
package work.data;

import feed.FeedTypeResolver;

import kotlin.jvm.internal.Intrinsics;

import states.StateNames;

public final class IdAndState {
    public String id;
    public int state;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdAndState)) {
            return false;
        }
        IdAndState otherState = (IdAndState) other;
        if (!Intrinsics.areEqual(this.id, otherState.id)) {
            return false;
        }
        return this.state == otherState.state;
    }

    @Override
    public final int hashCode() {
        // id must be non-null before hashing, because its hashCode() is called directly.
        return FeedTypeResolver.ordinalOf(this.state) + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + StateNames.nameOf(this.state) + ")";
    }
}
