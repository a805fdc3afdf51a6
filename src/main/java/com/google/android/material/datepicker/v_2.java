package com.google.android.material.datepicker;

import android.view.View;

import com.welriria.apis.BaseMapController;

/**
 * An app click listener (the shrinker moved it into this package) for a button that stands for an
 * index; kind 3: a map button of a BaseMapController, which switches to map index.
 */
public final class v_2 implements View.OnClickListener {
    public final Object target;
    public final int index;
    public final int kind;

    public v_2(Object target, int index, int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3:
                ((BaseMapController) target).setMap(index);
                return;
            default:
        }
    }
}
