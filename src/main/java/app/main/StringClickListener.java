/*
 * Opens the permission settings named by the stored string whichever button is pressed. Both
 * branches of the kind switch make the same call, so kind does not change the result.
 */
package app.main;

import android.content.DialogInterface;

public final class StringClickListener implements DialogInterface.OnClickListener
{
    public final String value;
    public final BaseMainActivity activity;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (kind) {
            default:
                activity.openPermissionSettings(value);
                break;

            case 0:
                activity.openPermissionSettings(value);
                break;
        }
    }

    public StringClickListener(BaseMainActivity mainActivity, String str, int i)
    {
        kind = i;
        activity = mainActivity;
        value = str;
    }
}
