package androidx.fragment.app;

import android.os.Bundle;

/**
 * Stand-in for androidx.fragment.app.FragmentResultListener: receives a result a fragment posted
 * under a request key through FragmentManager.setFragmentResult.
 */
public interface FragmentResultListener {
    void onFragmentResult(String requestKey, Bundle result);
}
