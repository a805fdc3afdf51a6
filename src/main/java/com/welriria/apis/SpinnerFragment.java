/*
 * Shows a spinner view with an optional message below it. message must be set before the view is
 * created, and a null or empty message hides the text view (GONE).
 */
package com.welriria.apis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.PERISHER.R;

public class SpinnerFragment extends Fragment {
    public String message;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragview_spinner, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.spinnerMessage);
        if (this.message == null || this.message.length() <= 0) {
            textView.setVisibility(8);
        } else {
            textView.setText(this.message);
        }
        // The fragment adds no options menu items.
        setHasOptionsMenu(false);
        return inflate;
    }
}
