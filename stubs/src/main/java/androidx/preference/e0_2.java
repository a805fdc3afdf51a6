package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for androidx.preference.PreferenceManager (obfuscated e0_2): reads preference XML into
 * preferences kept in the app's default SharedPreferences (package name + "_preferences"), and
 * e(xml, context) stores each preference's android:defaultValue under its key when that key has
 * no value yet.
 */
public class e0_2 {
    e0_2() {
    }

    static SharedPreferences defaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** setDefaultValues. */
    public static void e(int xmlResId, Context context) {
        SharedPreferences preferences = defaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        inflate(context, xmlResId, (preference, attrs) -> {
            CharSequence value = Preference.text(context, attrs, "defaultValue");
            if (preference.k != null && value != null && !preferences.contains(preference.k)) {
                editor.putString(preference.k, value.toString());
            }
        });
        editor.apply();
    }

    /** Told about each preference read, with its XML attributes. */
    interface Visitor {
        void visit(Preference preference, AttributeSet attrs);
    }

    /** Reads the XML resource into its root PreferenceScreen. */
    static PreferenceScreen inflate(Context context, int xmlResId, Visitor visitor) {
        PreferenceScreen root = null;
        ArrayList<PreferenceGroup> groups = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    Preference preference = create(context, parser.getName(), attrs);
                    if (visitor != null) {
                        visitor.visit(preference, attrs);
                    }
                    PreferenceGroup parent = null;
                    for (int i = groups.size() - 1; i >= 0 && parent == null; i--) {
                        parent = groups.get(i);
                    }
                    if (parent != null) {
                        parent.addPreference(preference);
                    } else if (root == null && preference instanceof PreferenceScreen) {
                        root = (PreferenceScreen) preference;
                    }
                    groups.add(preference instanceof PreferenceGroup ? (PreferenceGroup) preference : null);
                } else if (event == XmlPullParser.END_TAG) {
                    groups.remove(groups.size() - 1);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read preference XML " + xmlResId, e);
        }
        return root;
    }

    private static Preference create(Context context, String tag, AttributeSet attrs) {
        String name = tag.substring(tag.lastIndexOf('.') + 1);
        switch (name) {
            case "PreferenceScreen":
                return new PreferenceScreen(context, attrs);
            case "ListPreference":
                return new ListPreference(context, attrs);
            default:
                return new Preference(context, attrs);
        }
    }
}
