package jobs;

/** Stand-in for a library internal of androidx.work (best guess): a queued job run once later. */
public interface DeferredJob {
    void execute();
}
