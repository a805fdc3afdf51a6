/*
 * A click listener that holds the view it was made for and a kind value that onClick does not
 * read.
 */
package events;

import android.view.View;

/**
 * Click listener of views drawn in a map's overlay; kind 4: a map callout. The callout only takes
 * the click: the map controller's touched() finds the callout under a tap, clicks it and then
 * acts on the users it stands for.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final View view;
    public final int kind;

    public ClickDispatcher(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    /**
     * Empty: attaching it with setOnClickListener already makes the view clickable.
     */
    @Override
    public void onClick(View v) {
    }
}
