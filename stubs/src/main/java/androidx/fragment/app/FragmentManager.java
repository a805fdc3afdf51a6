package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.v_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments of one activity, runs
 * their transactions (a_2) and back-stack pops (a1_2) on the main thread after they are
 * committed, keeps the back stack, moves every added fragment through the host's lifecycle and
 * passes fragment results to their listeners.
 */
public class FragmentManager {
    /** Listener told after the back stack changed. */
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    /** The fragments added to this manager (the library's FragmentStore). */
    public final FragmentStore c = new FragmentStore();
    /** The back stack, oldest first. */
    public final ArrayList<a_2> d = new ArrayList<>();
    /** The same back stack under the name some callers use. */
    public final ArrayList<a_2> backStack = d;

    final FragmentActivity host;
    int hostState = Fragment.INITIALIZING;
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = this::execPendingActions;
    private final ArrayList<OnBackStackChangedListener> backStackListeners = new ArrayList<>();
    private final Map<String, FragmentResultListener> resultListeners = new HashMap<>();
    private final Map<String, v_2> resultOwners = new HashMap<>();
    private final Map<String, Bundle> pendingResults = new HashMap<>();
    private boolean executing;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** findFragmentById: the topmost added fragment in that container. */
    public Fragment A(int id) {
        return findFragmentById(id);
    }

    /** findFragmentByTag. */
    public Fragment B(String tag) {
        return findFragmentByTag(tag);
    }

    public Fragment findFragmentById(int id) {
        for (int i = c.added.size() - 1; i >= 0; i--) {
            Fragment fragment = c.added.get(i);
            if (fragment.containerId == id) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = c.added.size() - 1; i >= 0; i--) {
            Fragment fragment = c.added.get(i);
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        for (a_2 record : d) {
            for (a_2.Op op : record.ops) {
                if (tag.equals(op.fragment.tag) && op.fragment.fragmentManager == this) {
                    return op.fragment;
                }
            }
        }
        return null;
    }

    /** enqueueAction: runs the transaction or pop on the main thread once it is idle. */
    public void v(Runnable action, boolean allowStateLoss) {
        // allowStateLoss is ignored: this stub never throws after the state is saved, as the
        // library does when it is false.
        synchronized (pendingActions) {
            pendingActions.add(action);
            if (pendingActions.size() == 1) {
                handler.post(execPending);
            }
        }
    }

    public void popBackStack() {
        v(new a1_2(this, null, -1, 0), false);
    }

    /** Runs every committed transaction now. */
    boolean executePendingTransactions() {
        return execPendingActions();
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        backStackListeners.add(listener);
    }

    private boolean execPendingActions() {
        if (executing) {
            return false;
        }
        executing = true;
        boolean didSomething = false;
        int backStackSize = d.size();
        a_2 top = d.isEmpty() ? null : d.get(d.size() - 1);
        try {
            while (true) {
                Runnable action;
                synchronized (pendingActions) {
                    if (pendingActions.isEmpty()) {
                        handler.removeCallbacks(execPending);
                        break;
                    }
                    action = pendingActions.remove(0);
                }
                action.run();
                didSomething = true;
            }
        } finally {
            executing = false;
        }
        if (d.size() != backStackSize || (!d.isEmpty() && d.get(d.size() - 1) != top)) {
            for (OnBackStackChangedListener listener : new ArrayList<>(backStackListeners)) {
                listener.onBackStackChanged();
            }
        }
        return didSomething;
    }

    /** popBackStack(name, flags) run by a1_2: pops records down to the named one (flag 1: including it). */
    boolean popBackStackState(String name, int id, int flags) {
        int index;
        if (name == null && id < 0) {
            index = (flags & 1) != 0 ? 0 : d.size() - 1;
        } else {
            index = d.size() - 1;
            while (index >= 0 && !(name != null ? name.equals(d.get(index).i) : d.get(index).index == id)) {
                index--;
            }
            if (index < 0) {
                return false;
            }
            if ((flags & 1) != 0) {
                while (index > 0 && (name != null ? name.equals(d.get(index - 1).i) : d.get(index - 1).index == id)) {
                    index--;
                }
            } else {
                index++;
            }
        }
        if (index < 0 || index >= d.size()) {
            return false;
        }
        for (int i = d.size() - 1; i >= index; i--) {
            d.remove(i).pop();
        }
        return true;
    }

    void addFragment(Fragment fragment) {
        if (c.added.contains(fragment)) {
            return;
        }
        c.added.add(fragment);
        fragment.added = true;
        fragment.fragmentManager = this;
        moveToState(fragment, hostState);
        if (fragment.hasOptionsMenu) {
            host.invalidateOptionsMenu();
        }
    }

    /** Removes the fragment; one kept by the back stack only loses its view. */
    void removeFragment(Fragment fragment, boolean keptByBackStack) {
        c.added.remove(fragment);
        fragment.added = false;
        moveToState(fragment, keptByBackStack ? Fragment.CREATED : Fragment.INITIALIZING);
        if (fragment.hasOptionsMenu) {
            host.invalidateOptionsMenu();
        }
    }

    /** Moves the host's state, and every added fragment with it. */
    void dispatchState(int state) {
        hostState = state;
        for (Fragment fragment : new ArrayList<>(c.added)) {
            moveToState(fragment, state);
        }
        if (state == Fragment.INITIALIZING) {
            for (a_2 record : d) {
                for (a_2.Op op : record.ops) {
                    moveToState(op.fragment, Fragment.INITIALIZING);
                }
            }
        }
    }

    void moveToState(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.host = host;
                    f.fragmentManager = this;
                    // Lifecycle calls come without onAttach, onViewCreated or onDetach, which the
                    // library makes around these steps.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    f.performCreateView();
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.state++;
            if (f.state == Fragment.STARTED) {
                deliverPendingResults(f);
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    clearResultListeners(f);
                    f.host = null;
                    break;
                default:
                    break;
            }
            f.state--;
        }
    }

    /** setFragmentResult with its arguments reversed. */
    public void V(Bundle result, String requestKey) {
        setFragmentResult(requestKey, result);
    }

    /** setFragmentResultListener. */
    public void W(String requestKey, v_2 owner, g1_2 listener) {
        setFragmentResultListener(requestKey, owner, listener);
    }

    /** Hands the result to the key's listener when its owner is started, else keeps it until then. */
    public void setFragmentResult(String requestKey, Bundle result) {
        FragmentResultListener listener = resultListeners.get(requestKey);
        v_2 owner = resultOwners.get(requestKey);
        if (listener != null && isStarted(owner)) {
            listener.onFragmentResult(requestKey, result);
        } else {
            pendingResults.put(requestKey, result);
        }
    }

    public void setFragmentResultListener(String requestKey, v_2 owner, FragmentResultListener listener) {
        // Registers even for an owner that is already destroyed, which the library ignores.
        resultListeners.put(requestKey, listener);
        resultOwners.put(requestKey, owner);
        if (pendingResults.containsKey(requestKey) && isStarted(owner)) {
            listener.onFragmentResult(requestKey, pendingResults.remove(requestKey));
        }
    }

    private static boolean isStarted(v_2 owner) {
        // Any owner that is not a Fragment counts as started, where the library checks that
        // owner's lifecycle.
        return !(owner instanceof Fragment) || ((Fragment) owner).state >= Fragment.STARTED;
    }

    private void deliverPendingResults(Fragment owner) {
        for (String key : new ArrayList<>(pendingResults.keySet())) {
            FragmentResultListener listener = resultListeners.get(key);
            if (listener != null && resultOwners.get(key) == owner) {
                listener.onFragmentResult(key, pendingResults.remove(key));
            }
        }
    }

    private void clearResultListeners(Fragment owner) {
        for (String key : new ArrayList<>(resultOwners.keySet())) {
            if (resultOwners.get(key) == owner) {
                resultOwners.remove(key);
                resultListeners.remove(key);
            }
        }
    }
}
