/*
 * Maps a tapped row position to an entry in the activity's explainTextList and asks the activity
 * to build and show that entry's page.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.welriria.activity.TabViewController;

import model.JsonObject;

/** Opens the page of the More list's row that was tapped, over the list; back returns to it. */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final TabViewController activity;
    public final int kind;

    public ItemClickHandler(TabViewController activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes explainTextList directly, so the list must follow the adapter's
        // rows in order, and each entry must be a JsonObject.
        Fragment controller = activity.createController((JsonObject) activity.explainTextList.get(position));
        // A null controller means the entry has no page, so the tap does nothing.
        if (controller != null) {
            activity.showFragment(controller);
        }
    }
}
