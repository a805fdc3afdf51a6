package androidx.work;

import java.util.Set;

import d5.p_2;

/**
 * Stand-in for androidx.work.WorkRequest: one request for work, with its spec and tags.
 */
public abstract class WorkRequest {
    public final p_2 spec;
    public final Set<String> tags;

    WorkRequest(p_2 spec, Set<String> tags) {
        this.spec = spec;
        this.tags = tags;
    }
}
