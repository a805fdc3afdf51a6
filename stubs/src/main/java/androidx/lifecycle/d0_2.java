package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.LiveData (obfuscated d0_2), as far as the code reaches it: a
 * is the lock of a posted value f (k while none is pending) and h(value) sets the value.
 */
public class d0_2 {
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    private Object value;

    /** setValue. */
    public void h(Object value) {
        this.value = value;
    }
}
