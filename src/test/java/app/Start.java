/*
 * A Robolectric test that boots the launcher activity against the local stub server. It prints the
 * visible texts and saves a PNG of the screen, and asserts nothing. The server starts in
 * @BeforeClass, before any activity exists, and the app finds it through the system property
 * TestServer sets.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.activity.TabViewController;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/**
 * Starts the app as its host does (README "Start"): the server stand-in serves stubs/feeds, the
 * system creates TappedApp, and the launcher activity TabViewController comes up; the texts on
 * the screen are printed and a picture of it is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        // setup runs create, start, resume and makes the window visible, so the view tree is laid
        // out and has a size to draw.
        TabViewController activity = Robolectric.buildActivity(TabViewController.class).setup().get();
        // Let the feeds requested at start answer and their broadcasts reach the screen.
        for (int i = 0; i < 20; i++) {
            // Sleeping lets OkHttp threads finish their work, then idling runs what they posted.
            // Twenty rounds allow about two seconds.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // NATIVE graphics mode gives real drawing; the bitmap takes the decor view's laid-out
        // size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG ignores the quality value. The target directory must already exist, because
            // FileOutputStream does not create it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/start.png");
    }

    private static void printTexts(View view) {
        // Hidden or gone subtrees are skipped whole, so only text actually on screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
