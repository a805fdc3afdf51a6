package v4;

import androidx.work.WorkRequest;
import androidx.work.i_2;

import java.util.List;

/**
 * Stand-in for androidx.work.impl.WorkContinuationImpl (obfuscated x_2): unique work of a name
 * with its policy; v0() enqueues it on the work manager.
 */
public final class x_2 {
    private final f0_2 workManager;
    private final String name;
    private final i_2 policy;
    private final List<? extends WorkRequest> work;

    public x_2(f0_2 workManager, String name, i_2 policy, List<? extends WorkRequest> work) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.work = work;
    }

    /** enqueue. */
    public void v0() {
        // Returns nothing, whereas WorkContinuation.enqueue returns an Operation to observe.
        workManager.enqueueUniqueWork(name, policy, work);
    }
}
