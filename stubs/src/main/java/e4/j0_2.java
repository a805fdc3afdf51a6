package e4;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.Adapter under its obfuscated name j0_2,
 * whose subclasses give a() the row count, b(pos) the id, c(pos) the view type, d(holder, pos)
 * bind and e(parent, type) create; RecyclerView.Adapter does the work and field a is its
 * observable (a.b() notifies a full change).
 */
public abstract class j0_2 extends RecyclerView.Adapter<i1_2> {
    /** getItemCount. */
    public abstract int a();

    /** getItemId. */
    public long b(int position) {
        return RecyclerView.NO_ID;
    }

    /** getItemViewType. */
    public int c(int position) {
        return 0;
    }

    /** onBindViewHolder. */
    public abstract void d(i1_2 holder, int position);

    /** onCreateViewHolder. */
    public abstract i1_2 e(RecyclerView parent, int viewType);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final long getItemId(int position) {
        return b(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public final void onBindViewHolder(i1_2 holder, int position) {
        d(holder, position);
    }

    @Override
    public final i1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return e((RecyclerView) parent, viewType);
    }
}
