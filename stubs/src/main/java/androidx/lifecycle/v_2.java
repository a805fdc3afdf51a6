package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.LifecycleOwner (obfuscated v_2): something with a lifecycle,
 * handed to the DefaultLifecycleObserver callbacks and used as the owner of fragment result
 * listeners.
 */
public interface v_2 {
}
