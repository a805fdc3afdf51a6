package app.parcel;

import android.view.View;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder under the readable name
 * BaseViewHolder, the base of the app's list rows; position() is the row's adapter position.
 */
public abstract class BaseViewHolder extends i1_2 {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final int position() {
        return getPosition();
    }
}
