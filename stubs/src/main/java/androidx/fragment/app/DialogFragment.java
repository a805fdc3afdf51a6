package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.DialogFragment under its real name; the work is done by
 * r_2, the obfuscated name under which the code also casts these fragments.
 */
public class DialogFragment extends r_2 {
    public DialogFragment() {
    }
}
