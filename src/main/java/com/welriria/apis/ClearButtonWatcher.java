/*
 * Shows or hides one view of a row holder as an edit field's text changes: the view is VISIBLE (0)
 * while the text is non-empty and GONE (8) when it is empty. Kind 0 targets a ListRowViewHolder's
 * titleView, and any other kind targets a SubtitleRowViewHolder's detailView.
 */
package com.welriria.apis;

import android.text.Editable;
import android.text.TextWatcher;

public final class ClearButtonWatcher implements TextWatcher {
    public final int kind;
    public final TappableCellHolder holder;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public ClearButtonWatcher(TappableCellHolder tappableCellHolder, int i) {
        this.kind = i;
        this.holder = tappableCellHolder;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The holder must be the class that matches kind, or the cast throws ClassCastException on
        // the first edit.
        switch (this.kind) {
            case 0:
                ((ListRowViewHolder) this.holder).titleView.setVisibility(editable.length() > 0 ? 0 : 8);
                return;
            default:
                ((SubtitleRowViewHolder) this.holder).detailView.setVisibility(editable.length() > 0 ? 0 : 8);
                return;
        }
    }
}
