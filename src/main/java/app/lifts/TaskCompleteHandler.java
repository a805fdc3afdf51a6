/*
 * Completion listener for account Tasks whose kind picks the response. Kind 0 only passes a
 * failure to the AccountManager. Any other kind shows a "Change Email Address" alert on success
 * and reports the exception on failure.
 */
package app.lifts;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import support.AlertBuilder;

public final class TaskCompleteHandler implements OnCompleteListener {
    public final int kind;
    public final AccountManager callback;

    /**
     * The constructor stores kind 0 for the report-only branch; any other value selects the
     * change-email branch.
     */
    public TaskCompleteHandler(AccountManager accountManager, int i) {
        this.kind = i;
        this.callback = accountManager;
    }
    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                if (!task.isSuccessful()) {
                    this.callback.reportError(task.getException());
                }
                return;
            }
            default: {
                // On success the alert explains that a confirmation email must be answered, and OK
                // is handled by DialogClickHandler. The return skips the error report.
                if (task.isSuccessful()) {
                    AlertBuilder builder = new AlertBuilder(TappedApp.currentActivity, R.style.DialogTheme);
                    builder.setTitle("Change Email Address");
                    builder.params.message = "Your email address will be changed after you respond to a confirmation email sent to your current address.";
                    builder.params.icon = R.drawable.ic_dialog_alert;

                    builder.setPositiveButton("OK", new DialogClickHandler(this, 1));

                    TappedApp.currentActivity.showAlert(builder.create(), "ChangeEmail", false, false);
                    return;
                }
                this.callback.reportError(task.getException());
            }
        }
    }
}
