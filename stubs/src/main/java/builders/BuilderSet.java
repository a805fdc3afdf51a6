package builders;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the Kotlin standard library's set builder: a set filled once, then built, after
 * which it takes no more elements.
 */
public final class BuilderSet extends AbstractSet<Object> {
    public final HashMap<Object, Boolean> backingMap = new HashMap<>();
    private boolean built;

    @Override
    public boolean add(Object element) {
        if (built) {
            throw new UnsupportedOperationException();
        }
        return backingMap.put(element, Boolean.TRUE) == null;
    }

    @Override
    public Iterator<Object> iterator() {
        return backingMap.keySet().iterator();
    }

    @Override
    public int size() {
        return backingMap.size();
    }

    public BuilderSet build() {
        built = true;
        return this;
    }
}
