package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Stand-in for com.google.android.material.textfield.TextInputLayout: a text field's frame with
 * an end icon button; c stands for its end layout, whose g is that button.
 */
public class TextInputLayout extends LinearLayout {
    /** The end part of the field: g is the end icon. */
    public static final class EndLayout {
        public ImageButton g;
    }

    public final EndLayout c = new EndLayout();

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c.g = new ImageButton(context);
        c.g.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(c.g, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
