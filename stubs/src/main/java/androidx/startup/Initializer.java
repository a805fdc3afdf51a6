package androidx.startup;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for androidx.startup.Initializer: a component set up at app start; create makes it
 * and dependencies names the initializers to run first.
 */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
