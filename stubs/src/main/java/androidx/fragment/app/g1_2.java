package androidx.fragment.app;

import android.os.Bundle;

/**
 * Stand-in for androidx.fragment.app.FragmentResultListener under its obfuscated name g1_2, whose
 * callback is a(result, key) (arguments reversed); it is delivered through FragmentResultListener.
 */
public interface g1_2 extends FragmentResultListener {
    void a(Bundle result, String requestKey);

    @Override
    default void onFragmentResult(String requestKey, Bundle result) {
        a(result, requestKey);
    }
}
