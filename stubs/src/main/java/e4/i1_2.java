package e4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder under its obfuscated name
 * i1_2; the work is done by RecyclerView.ViewHolder.
 */
public abstract class i1_2 extends RecyclerView.ViewHolder {
    public i1_2(View itemView) {
        super(itemView);
    }
}
