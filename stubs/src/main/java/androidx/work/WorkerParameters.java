package androidx.work;

/**
 * Stand-in for androidx.work.WorkerParameters: what WorkManager hands a Worker it starts (its
 * input data).
 */
public final class WorkerParameters {
    final h_2 inputData;

    public WorkerParameters(h_2 inputData) {
        this.inputData = inputData;
    }
}
