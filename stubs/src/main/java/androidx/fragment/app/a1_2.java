package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.FragmentManager.PopBackStackState (obfuscated a1_2): a pop
 * of the back stack enqueued with FragmentManager.v. A null name and id -1 pop the top entry, or
 * with flags 1 (inclusive) the whole stack; a name pops down to that entry, including it with
 * flags 1.
 */
public class a1_2 implements Runnable {
    private final FragmentManager manager;
    private final String name;
    private final int id;
    private final int flags;

    public a1_2(FragmentManager manager, String name, int id, int flags) {
        this.manager = manager;
        this.name = name;
        this.id = id;
        this.flags = flags;
    }

    @Override
    public void run() {
        manager.popBackStackState(name, id, flags);
    }
}
