/*
 * Hosts a prebuilt dialog in a DialogFragment. The caller sets the public dialog field before the
 * fragment is created, and onCreateDialog returns it with a transparent window background.
 */
package app.main;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.welriria.app.TappedApp;

import g.l_2;

public class ThemedDialogFragment extends DialogFragment
{
    public l_2 dialog;

    public ThemedDialogFragment()
    {
    }

    // saved state is discarded; a fragment recreated without its dialog closes itself
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(null);
        if (dialog == null) {
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle)
    {
        dialog.getWindow().setBackgroundDrawable(TappedApp.transparentDrawable);
        return dialog;
    }

    /**
     * The int argument is ignored.
     */
    public ThemedDialogFragment(int i)
    {
    }
}
