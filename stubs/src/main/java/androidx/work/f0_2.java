package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import d5.p_2;

/**
 * Stand-in for androidx.work.WorkRequest.Builder (obfuscated f0_2): c is the spec being built,
 * d the tags; e(constraints) sets the constraints and a() builds the request.
 */
public abstract class f0_2 {
    public final p_2 c;
    public final Set<String> d = new LinkedHashSet<>();

    f0_2(Class<? extends Worker> workerClass) {
        c = new p_2(UUID.randomUUID().toString(), workerClass.getName());
        d.add(workerClass.getName());
    }

    /** setConstraints. */
    public f0_2 e(d_2 constraints) {
        c.constraints = constraints;
        return this;
    }

    /** build. */
    public abstract WorkRequest a();
}
