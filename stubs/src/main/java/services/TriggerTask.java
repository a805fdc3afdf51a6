package services;

/** Stand-in for the Play services measurement task that registers triggers on its own thread. */
public class TriggerTask implements Runnable {
    private final TriggerManager manager;
    private final int kind;

    public TriggerTask(TriggerManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.register(kind);
    }
}
