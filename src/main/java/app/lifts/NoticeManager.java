/*
 * Holds the resort's two notices, loaded from preferences when the singleton is built. It
 * registers for foreground and network broadcasts so that the feed can be checked again. The home
 * page calls isAvailable and hasPopupNotice to decide what to show, and showNotice to open the
 * popup notice's page as a dialog fragment.
 */
package app.lifts;

import android.content.IntentFilter;

import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import app.main.BaseMainActivity;
import app.tasks.AppStateReceiver;

import model.JsonObject;

/**
 * The resort's notices: a tile notice {title, message, url, startDate, endDate} that the home
 * page shows as its banner cell, and a popup notice {title, url, imageUrl, imageData} shown as
 * the home page's notice button. The notice feed is checked at most once an hour when the app
 * comes to the foreground or the network comes back (AppStateReceiver kind 19); its reply is
 * taken in by ResponseTask 12 and both notices are kept in the preferences.
 */
public final class NoticeManager {
    public static NoticeManager instance;

    /** The notice feed; %s is the resort's contacts id. */
    public final String urlFormat = "https://feeds.example/getNotice?resortId=%s";
    public boolean loading;
    public JsonObject tileDictionary;
    public JsonObject popupDictionary;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public NoticeManager() {
        // Either notice is null when none is stored, and the checks below read null as no notice.
        tileDictionary = (JsonObject) PreferenceStore.getPlist("tileDictionary");
        popupDictionary = (JsonObject) PreferenceStore.getPlist("popupDictionary");
        AppStateReceiver receiver = new AppStateReceiver(this, 19);
        IntentFilter filter = new IntentFilter(".appToForeground");
        filter.addAction(".networkOn");
        // One receiver, kind 19, answers both actions.
        TappedApp.broadcastManager.registerReceiver(receiver, filter);
    }

    /** Whether a tile notice is held, so that its page can be opened. */
    public boolean isAvailable() {
        return tileDictionary != null;
    }

    public boolean hasPopupNotice() {
        return popupDictionary != null;
    }

    /** Opens the popup notice's page, unless a notice page is already shown. */
    public void showNotice(BaseMainActivity activity) {
        String url = popupDictionary != null ? popupDictionary.getString("url") : null;
        // The tag check stops a second tap from stacking another page over one already open. A
        // popup notice without a url opens nothing.
        if (url != null && activity.getSupportFragmentManager().findFragmentByTag("noticePopup") == null) {
            activity.showDialogFragment(WebViewController.newInstance(url, popupDictionary.getString("title")), "noticePopup");
        }
    }
}
