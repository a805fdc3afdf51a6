package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.BackStackRecord (obfuscated a_2), a fragment transaction:
 * d(containerId, fragment, tag, op) adds (op 1) or replaces (op 2), h(fragment) removes, and
 * f(allowStateLoss) commits it to its FragmentManager, which runs it on the main thread. A
 * transaction added to the back stack is undone when it is popped.
 */
public class a_2 implements Runnable {
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    /** One step of the transaction; a replace remembers the fragments it took out. */
    static final class Op {
        final int cmd;
        final Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private static int nextIndex;

    final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    /** Enter, exit, pop-enter and pop-exit animations. */
    public int b;
    public int c;
    public int d;
    public int e;
    /** The back-stack name. */
    public String i;
    boolean addToBackStack;
    int index = -1;
    private boolean committed;

    public a_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds (op 1) or replaces (op 2) in the container with the fragment under the tag. */
    public void d(int containerId, Fragment fragment, String tag, int op) {
        // Silently overwrites an existing tag or container, where the library throws
        // IllegalStateException on a changed one.
        if (tag != null) {
            fragment.tag = tag;
        }
        if (containerId != 0) {
            fragment.containerId = containerId;
        }
        ops.add(new Op(op, fragment));
    }

    public void h(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, fragment));
    }

    public a_2 replace(int containerId, Fragment fragment, String tag) {
        d(containerId, fragment, tag, OP_REPLACE);
        return this;
    }

    public a_2 addToBackStack(String name) {
        addToBackStack = true;
        i = name;
        return this;
    }

    public int commit() {
        return f(false);
    }

    /** Commits; gives the back-stack index, or -1 when not added to the back stack. */
    public int f(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        // One counter is shared by every manager, where the library numbers each manager's back
        // stack on its own.
        index = addToBackStack ? nextIndex++ : -1;
        manager.v(this, allowStateLoss);
        return index;
    }

    /** Runs the transaction. */
    @Override
    public void run() {
        for (Op op : ops) {
            switch (op.cmd) {
                case OP_REPLACE:
                    for (Fragment old : new ArrayList<>(manager.c.added)) {
                        if (old != op.fragment && old.containerId == op.fragment.containerId) {
                            op.removed.add(old);
                            manager.removeFragment(old, addToBackStack);
                        }
                    }
                    manager.addFragment(op.fragment);
                    break;
                case OP_REMOVE:
                    manager.removeFragment(op.fragment, addToBackStack);
                    break;
                default:
                    manager.addFragment(op.fragment);
                    break;
            }
        }
        if (addToBackStack) {
            manager.d.add(this);
        }
    }

    /** Undoes the transaction when it is popped off the back stack. */
    void pop() {
        for (int k = ops.size() - 1; k >= 0; k--) {
            Op op = ops.get(k);
            if (op.cmd == OP_REMOVE) {
                manager.addFragment(op.fragment);
            } else {
                manager.removeFragment(op.fragment, false);
                for (Fragment old : op.removed) {
                    manager.addFragment(old);
                }
            }
        }
    }
}
