package androidx.work;

import java.util.Set;
import java.util.UUID;

import d5.p_2;

/**
 * Stand-in for androidx.work.WorkRequest: one request for work, with its id, spec and tags.
 */
public abstract class WorkRequest {
    final UUID id;
    public final p_2 spec;
    public final Set<String> tags;

    WorkRequest(UUID id, p_2 spec, Set<String> tags) {
        this.id = id;
        this.spec = spec;
        this.tags = tags;
    }

    public UUID getId() {
        return id;
    }
}
