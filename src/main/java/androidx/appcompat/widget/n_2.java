package androidx.appcompat.widget;

import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.PreferenceStore;
import model.JsonArray;
import model.JsonObject;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's download of the contacts feed (AppStateReceiver 13; the name is the one the shrinker
 * gave it). A new feed is kept as files/ContactsRoot.plist with its ETag, gets its map points
 * and unused cached images dropped, and goes to ResponseTask 1, which sets contactsRoot and
 * broadcasts contactsUpdatedAction. Any reply counts as today's check; a failure tries again on
 * the next foreground.
 */
public final class n_2 implements Callback {
    public final ContactsManager a;

    public n_2(ContactsManager manager) {
        this.a = manager;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        TappedApp.mainHandler.post(() -> a.loading = false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        JsonObject root = null;
        try (ResponseBody body = response.body()) {
            if (response.code() == 200) {
                root = (JsonObject) AppUtils.parseJson(body.string());
                JsonArray groups = root.getArray("contactGroups");
                ContactsManager.attachRects(groups);
                ContactsManager.pruneImages(a, groups);
                AppUtils.writeJsonToFile(root, "ContactsRoot.plist");
                String eTag = response.header("ETag");
                if (eTag != null) {
                    PreferenceStore.putString("lastContactsETag", eTag);
                }
            }
            if (response.code() == 200 || response.code() == 304) {
                PreferenceStore.putDate("lastContactsCheck", new Date());
            }
        } catch (Exception error) {
            root = null;
        }
        final JsonObject contacts = root;
        TappedApp.mainHandler.post(() -> {
            a.loading = false;
            if (contacts != null) {
                new ResponseTask(1, this, contacts).run();
            }
        });
    }
}
