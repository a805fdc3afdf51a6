/*
 * Submits the address dialog when the keyboard's Done action fires. The value from submitAccess
 * tells the editor whether the action was consumed, and any other action returns false so the
 * default handling runs.
 */
package com.welriria.apis;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SubmitOnEnterListener implements TextView.OnEditorActionListener
{
    public final AddressDialogFragment controller;
    public SubmitOnEnterListener(AddressDialogFragment controller)
    {
        this.controller = controller;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            result = AddressDialogFragment.submitAccess(controller);
        }
        return result;
    }
}
