package androidx.lifecycle;

import java.util.ArrayList;

/**
 * Stand-in for androidx.lifecycle.LifecycleRegistry: keeps an owner's lifecycle state and tells
 * its DefaultLifecycleObservers (f_2) of each move; a(observer) adds one and brings it up to the
 * current state.
 */
public class LifecycleRegistry {
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    private final v_2 owner;
    private final ArrayList<f_2> observers = new ArrayList<>();
    private int state = CREATED;
    Runnable beforeAdd;

    public LifecycleRegistry(v_2 owner) {
        this.owner = owner;
    }

    /** addObserver. */
    public void a(f_2 observer) {
        if (beforeAdd != null) {
            beforeAdd.run();
        }
        observers.add(observer);
        if (state >= STARTED) {
            observer.c(owner);
        }
        if (state >= RESUMED) {
            observer.d();
        }
    }

    /** Back to CREATED with no observers. */
    void reset() {
        observers.clear();
        state = CREATED;
    }

    /** Moves one step up or down to the state and tells every observer. */
    void moveTo(int target) {
        while (state < target) {
            state++;
            for (f_2 observer : new ArrayList<>(observers)) {
                if (state == STARTED) {
                    observer.c(owner);
                } else {
                    observer.d();
                }
            }
        }
        while (state > target) {
            for (f_2 observer : new ArrayList<>(observers)) {
                if (state == RESUMED) {
                    observer.e(owner);
                } else {
                    observer.b(owner);
                }
            }
            state--;
        }
    }
}
