/*
 * Hides the soft keyboard when a view in a dialog fragment is touched, with kind deciding how the
 * owner is cast. Kind 0 expects an AddressDialogFragment and uses the touched view's window token.
 * Any other kind expects an AccountSettingsFragment and uses the focused view's token with
 * HIDE_NOT_ALWAYS.
 */
package com.welriria.apis;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

public final class KeyboardHideTouchListener implements View.OnTouchListener
{
    public final DialogFragment owner;
    public final int kind;

    public KeyboardHideTouchListener(DialogFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch(this.kind)
        {
            case 0:
            {
                AddressDialogFragment fragment = (AddressDialogFragment)owner;
                // Nothing is hidden when no view in the host has focus.
                if (fragment.host.getCurrentFocus() != null)
                {
                    InputMethodManager imm = (InputMethodManager) fragment.host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // Returning true consumes the touch, so the touched view does no further handling
                // of the event.
                return true;
            }
            default:
            {
                AccountSettingsFragment fragment = (AccountSettingsFragment)owner;
                View v = fragment.host.getCurrentFocus();
                if (v != null)
                {
                    InputMethodManager imm = (InputMethodManager) fragment.host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        }
    }
}
