package u9;

import java.util.AbstractList;

/** Stand-in for Guava's ImmutableList as shrunk into the player (name {@code u9.t1_2}); {@code e} is the empty list. */
public final class t1_2 extends AbstractList<Object> {
    public static final t1_2 e = new t1_2();

    private t1_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
