/*
 * Broadcasts the choice made in a confirm dialog, using the button index and tag fixed when the
 * listener was made.
 */
package app.lifts;

import android.content.DialogInterface;

import com.welriria.app.TappedApp;

/**
 * A button of TappedApp's confirm dialogs: it broadcasts its action, if any, with the button (0
 * cancel, 1 OK) as the note index and the dialog's tag as the note tag.
 */
public final class BaseMapController implements DialogInterface.OnClickListener {
    public final int which;
    public final String tag;
    public final String action;

    public BaseMapController(int which, String tag, String action) {
        this.which = which;
        this.tag = tag;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // With no action the click sends nothing.
        if (action != null) {
            TappedApp.broadcastWithNote(action, which, tag);
        }
    }
}
