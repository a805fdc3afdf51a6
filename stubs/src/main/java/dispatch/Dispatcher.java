package dispatch;

/** Stand-in for a kotlinx.coroutines dispatcher: whether work must move to it, and handing it over. */
public interface Dispatcher {
    boolean isDispatchNeeded();

    void dispatch(Object context, Runnable task);
}
