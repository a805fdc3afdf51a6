package app.parcel;

import android.view.View;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder under the name app.parcel.i1_2
 * that the swipe code uses, with its row view as a; RecyclerView.ViewHolder does the work.
 */
public abstract class i1_2 extends e4.i1_2 {
    public final View a;

    public i1_2(View itemView) {
        super(itemView);
        a = itemView;
    }
}
