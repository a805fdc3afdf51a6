package androidx.work;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for androidx.work.WorkerParameters: what WorkManager tells a Worker it starts (its
 * request id, input data, tags and how many times it ran before).
 */
public final class WorkerParameters {
    final UUID id;
    final h_2 inputData;
    final Set<String> tags;
    final int runAttemptCount;

    public WorkerParameters(UUID id, h_2 inputData, Set<String> tags, int runAttemptCount) {
        this.id = id;
        this.inputData = inputData;
        this.tags = tags;
        this.runAttemptCount = runAttemptCount;
    }
}
