package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.DefaultLifecycleObserver (obfuscated f_2). The callbacks the
 * code overrides: c(owner) when the process comes to the foreground (ON_START), d() when an
 * activity of it is resumed (ON_RESUME), e(owner) when it pauses (ON_PAUSE) and b(owner) when the
 * process goes to the background (ON_STOP).
 */
public interface f_2 {
    /** ON_STOP. */
    default void b(v_2 owner) {
    }

    /** ON_START. */
    default void c(v_2 owner) {
    }

    /** ON_RESUME. */
    default void d() {
    }

    /** ON_PAUSE. */
    default void e(v_2 owner) {
    }
}
