/*
 * Tests that web pages reached from the More list load in the web screen. tapMoreRow builds the
 * activity, shows the More list with bottom bar id -1, and clicks the row whose baseTitle matches;
 * loadedUrl reads the last URL given to the visible WebViewController's WebView. The tests cover
 * the Website row, a link in the Links list, and a .pdf link that the WebView client reroutes to a
 * document viewer.
 */
package com.welriria.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;

import app.TestServer;
import model.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The More list's Website entry and its Links list, each opening its page in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Opens the More list from the bottom bar and taps the row titled so. */
    private static TabViewController tapMoreRow(String title) {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Selecting item id -1 is what shows the More list here.
        activity.bottomNavigation.setSelectedItemId(-1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < activity.explainTextList.items.size(); row++) {
            // The title is looked up in explainTextList, but the click goes to the same index in
            // tabList, so the two lists must keep the same row order.
            if (title.equals(((JsonObject) activity.explainTextList.get(row)).getString("baseTitle"))) {
                activity.tabList.performItemClick(null, row, row);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String loadedUrl(TabViewController activity) {
        WebViewController page = (WebViewController) activity.getVisibleFragment();
        WebView webView = page.getView().findViewById(R.id.webview);
        // Robolectric's shadow WebView keeps the last URL passed to loadUrl, so the URL can be
        // checked without a real page load.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void theWebsiteEntryOfTheMoreListLoadsTheResortsPage() {
        TabViewController activity = tapMoreRow("Website");

        assertTrue(activity.getVisibleFragment() instanceof WebViewController);
        assertEquals("https://feeds.example/perisher/index.html", loadedUrl(activity));
    }

    @Test
    public void aLinkTappedOnTheLinksListOpensItsPage() {
        TabViewController activity = tapMoreRow("Links");
        WebListViewController links = (WebListViewController) activity.getVisibleFragment();
        RecyclerView list = links.getView().findViewById(R.id.recycle);
        // The list is measured and laid out by hand, so its rows are bound and findViewsWithText
        // can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Row taps within a second of the last one are dropped; the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "Snow Report", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        View row = found.get(0);
        // Climbs from the matched text view to its ancestor that is a direct child of the
        // RecyclerView, so the click lands on the whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The opened page receives the link's title as its pageTitle argument.
        assertEquals("Snow Report", activity.getVisibleFragment().getArguments().getString("pageTitle"));
        assertEquals("https://feeds.example/perisher/weather.xml", loadedUrl(activity));
    }

    /** A tapped .pdf link is taken over and shown through the docs viewer instead. */
    @Test
    public void aPdfLinkIsTakenOverByTheDocsViewer() {
        TabViewController activity = tapMoreRow("Website");
        WebView webView = activity.getVisibleFragment().getView().findViewById(R.id.webview);
        Uri pdf = Uri.parse("https://feeds.example/perisher/map.pdf");
        // A hand-built request: a main-frame GET for the .pdf Uri, made with a user gesture and no
        // headers.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return pdf; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };

        // True means the client handled the load itself, and it loaded the viewer address with the
        // .pdf URL percent-encoded in its url parameter.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap));
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https%3A%2F%2Ffeeds.example%2Fperisher%2Fmap.pdf",
                loadedUrl(activity));
    }
}
