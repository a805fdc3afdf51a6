package app.lifts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.app.TappedApp;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import model.JsonObject;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import stubserver.LocalServerInterceptor;
import stubserver.StubServer;

/** The server stand-in on stubs/feeds, a wait on the main looper, and a list screen opened as a menu entry opens it. */
final class FeedScreens {
    private FeedScreens() {
    }

    static HttpServer startServer() throws Exception {
        HttpServer server = StubServer.start(Path.of("stubs/feeds"), 0);
        FeedLoader.httpClient = new OkHttpClient.Builder()
                .addInterceptor(new LocalServerInterceptor("http://127.0.0.1:" + server.getAddress().getPort() + "/"))
                .build();
        return server;
    }

    /**
     * The sample data is winter's: the season is set as the app's season prompt sets it, so the
     * date of the run doesn't choose it.
     */
    static void chooseWinter() {
        PreferenceStore.prefs.edit().putString("pref_season", "0").apply();
        TappedApp.resortState.applySeason(PreferenceStore.getStringFlag("pref_season"));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen named like a MasterViews entry. */
    static Fragment open(String controllerName) {
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        JsonObject item = new JsonObject();
        item.put(controllerName, "controllerName");
        item.put(controllerName, "baseTitle");
        activity.showFragment(activity.createController(item));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        assertTrue(screen.getClass().getSimpleName().equals(controllerName));
        return screen;
    }

    /** The rows, headers included, the screen's list holds. */
    static int rowCount(Fragment screen) {
        RecyclerView list = screen.getView().findViewById(R.id.recycle);
        return list.getAdapter().getItemCount();
    }
}
