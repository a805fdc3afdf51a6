package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentStore: the fragments added to a FragmentManager;
 * f() gives them in the order they were added.
 */
public class FragmentStore {
    final ArrayList<Fragment> added = new ArrayList<>();

    public List<Fragment> f() {
        return new ArrayList<>(added);
    }
}
