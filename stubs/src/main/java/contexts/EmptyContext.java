package contexts;

/** Stand-in for Kotlin's empty coroutine context. */
public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }
}
