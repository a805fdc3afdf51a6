package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for androidx.fragment.app.DialogFragment (obfuscated r_2, the name that does the work;
 * DialogFragment extends it): a fragment whose content is a dialog. When shown with show(), the
 * dialog comes from onCreateDialog (with the fragment's view as its content when onCreateView
 * gives one), is shown when the fragment starts and dismissed when its view is destroyed, and
 * dismissing the dialog removes the fragment. Added into a container, it is a plain page.
 */
public class r_2 extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int style = STYLE_NORMAL;
    private int theme;
    private boolean cancelable = true;
    private boolean dismissed;
    private boolean showsDialog = true;
    private Dialog dialog;

    public r_2() {
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        // A theme of 0 is stored as given, where the library keeps the previous theme.
        this.theme = theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** False when the fragment was added into a container as a page rather than shown as a dialog. */
    public boolean getShowsDialog() {
        return showsDialog;
    }

    /** Adds this fragment (and so its dialog) to the manager under the tag. */
    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        a_2 transaction = new a_2(manager);
        transaction.d(0, this, tag, 1);
        transaction.f(false);
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            // A dismissal by code reaches onDismiss as one by the dialog itself does.
            onDismiss(dialog);
        }
        if (fragmentManager != null && added) {
            a_2 transaction = new a_2(fragmentManager);
            transaction.h(this);
            transaction.f(allowStateLoss);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(host, getTheme());
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return dialog != null ? LayoutInflater.from(dialog.getContext()) : super.getLayoutInflater();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            dismissInternal(true);
        }
    }

    @Override
    void performCreateView() {
        showsDialog = containerId == 0;
        if (!showsDialog) {
            super.performCreateView();
            return;
        }
        dialog = onCreateDialog(null);
        // Only the no-title style is applied; the library also handles no-frame and no-input, the
        // latter making the window unfocusable and untouchable.
        if (style == STYLE_NO_TITLE) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        super.performCreateView();
        View content = getView();
        if (content != null) {
            dialog.setContentView(content);
        }
    }

    @Override
    public void onStart() {
        if (dialog != null && !dismissed) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    /** The theme the dialog is created with; subclasses may name their own. */
    public int getTheme() {
        return theme;
    }
}
