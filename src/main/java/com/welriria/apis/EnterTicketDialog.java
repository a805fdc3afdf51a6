/*
 * Builds a dialog in which the user types a ticket code, titled from the pageTitle argument.
 * onCreate must run first because it sets codePattern and activity, and onCreateDialog then uses
 * activity. Button presses go to DialogClickListener, and show handling goes to DialogShowListener
 * with kind 4. ValidatingTextWatcher kind 3 reaches this fragment through
 * DialogShowListener.fragment and reads codePattern from it.
 */
package com.welriria.apis;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.main.BaseMainActivity;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import g.k_2;

import java.util.regex.Pattern;

public class EnterTicketDialog extends DialogFragment
{
    public EditText ticketCodeField;
    public Pattern codePattern;
    public BaseMainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The pattern accepts only ASCII letters and digits and also matches an empty string.
        // Length is checked separately by the watcher, which requires exactly 11 characters.
        codePattern = Pattern.compile("^[a-zA-Z0-9]*$");
        this.activity = (BaseMainActivity)this.getActivity();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog;
        Bundle args = this.getArguments();
        // The arguments must be set and must hold pageTitle; if there is no argument bundle, this
        // line throws.
        String title = args.getString("pageTitle");
        k_2 ab = new k_2(activity, R.style.DialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_enterticket, null);
        this.ticketCodeField = v.findViewById(R.id.ticketCode);
        k_2 builder = ab.setView(v).setTitle(title);

        builder.b("Create", new DialogClickListener(this, 1));
        builder.a("Cancel", new DialogClickListener(this, 0));
        dialog = ab.create();
        dialog.setOnShowListener(new DialogShowListener(this, 4));
        // A non-cancelable fragment is not dismissed by the back key or by touches outside the
        // dialog.
        this.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(TappedApp.transparentDrawable);

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
