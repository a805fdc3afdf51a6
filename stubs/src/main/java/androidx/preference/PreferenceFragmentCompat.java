package androidx.preference;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for androidx.preference.PreferenceFragmentCompat: a fragment listing a settings
 * screen read from preference XML. Its preferences keep their values in the app's default
 * SharedPreferences; tapping a row does the preference's own action (toggle, choice dialog)
 * and then calls onPreferenceTreeClick.
 */
public abstract class PreferenceFragmentCompat extends Fragment {
    private PreferenceScreen screen;
    private ListView listView;
    private Drawable divider;
    private final ArrayList<Preference> rows = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Preference preference = rows.get(position);
            View row = convertView != null ? convertView : preference.createRow(parent.getContext());
            preference.bindRow(row);
            return row;
        }
    };

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    /** Reads the screen from the XML; with a root key, the screen of that key within it. */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        PreferenceScreen xmlRoot = e0_2.inflate(getActivity(), preferencesResId, null);
        Preference root = rootKey != null && xmlRoot != null ? xmlRoot.B(rootKey) : xmlRoot;
        if (!(root instanceof PreferenceScreen)) {
            throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
        }
        screen = (PreferenceScreen) root;
        screen.attach(e0_2.defaultSharedPreferences(getActivity()), this);
        linkDependencies(screen);
        onPreferenceChanged();
    }

    private void linkDependencies(PreferenceGroup group) {
        for (Preference child : group.children) {
            if (child.dependency != null) {
                Preference parent = screen.B(child.dependency);
                if (parent != null) {
                    parent.dependents.add(child);
                    child.dependencyMet = !parent.x();
                }
            }
            if (child instanceof PreferenceGroup && !(child instanceof PreferenceScreen)) {
                linkDependencies((PreferenceGroup) child);
            }
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return screen;
    }

    public Preference findPreference(CharSequence key) {
        return screen != null ? screen.B(key) : null;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        if (listView != null) {
            listView.setDivider(divider);
        }
    }

    /** Called after a row was tapped; true when the tap was handled. */
    public boolean onPreferenceTreeClick(Preference preference) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        if (divider != null) {
            listView.setDivider(divider);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Preference preference = rows.get(position);
            if (preference.isEnabled()) {
                preference.onClick();
                onPreferenceTreeClick(preference);
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    /** Rebuilds the rows after a preference changed or was removed. */
    void onPreferenceChanged() {
        rows.clear();
        if (screen != null) {
            addRows(screen);
        }
        adapter.notifyDataSetChanged();
    }

    private void addRows(PreferenceGroup group) {
        rows.addAll(group.children);
    }
}
