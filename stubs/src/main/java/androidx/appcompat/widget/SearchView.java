package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for androidx.appcompat.widget.SearchView: the framework SearchView (with its
 * OnQueryTextListener). Its query field also carries the app's own id search_src_text, under
 * which the library's layout gives it to the app.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int frameworkId = context.getResources().getIdentifier("search_src_text", "id", "android");
        int appId = context.getResources().getIdentifier("search_src_text", "id", context.getPackageName());
        View field = frameworkId != 0 ? findViewById(frameworkId) : null;
        if (field != null && appId != 0) {
            field.setId(appId);
        }
    }
}
