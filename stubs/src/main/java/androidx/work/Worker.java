package androidx.work;

import android.content.Context;

/**
 * Stand-in for androidx.work.Worker: a piece of background work; WorkManager makes one with
 * (Context, WorkerParameters) and calls doWork on its background thread. Result.success(),
 * Result.Failure and Result.Retry say how it went.
 */
public abstract class Worker {
    /** Stand-in for ListenableWorker.Result. */
    public abstract static class Result {
        /**
         * Only success() has a factory here; the library also offers failure() and retry().
         */
        public static Result success() {
            return new Success();
        }

        /** The work is done. */
        public static final class Success extends Result {
        }

        /** The work failed and is not run again for this request. */
        public static final class Failure extends Result {
        }

        /** The work should run again later. */
        public static final class Retry extends Result {
        }
    }

    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters params) {
        this.params = params;
    }

    public abstract Result doWork();

    public final h_2 getInputData() {
        return params.inputData;
    }

}
