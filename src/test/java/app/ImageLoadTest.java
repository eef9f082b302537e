/*
 * Tests the two image loaders and their LoadCallback. ImageLoader fetches a named image from the
 * stub storage backend asynchronously; ImageLocalLoader reads a file from filesDir and reports
 * before it returns. The callback appends "ready" or "error" to told, so each test checks both the
 * order and the number of callbacks, plus whether the ImageView got a bitmap.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;
import static support.TestSupport.idleUntil;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;
import app.offline.LoadCallback;
import backend.BackendServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {
    /**
     * JUnit creates a new instance for each test method, so told starts empty in every test.
     */
    private final List<String> told = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback() {
        @Override
        public void onReady() {
            told.add("ready");
        }

        @Override
        public void onError() {
            told.add("error");
        }
    };

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * True only when the view holds a BitmapDrawable that actually carries a bitmap.
     */
    private static boolean shows(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void onlineAndOfflineImagesReachTheirViewAndCallback() throws Exception {
        ImageView online = new ImageView(context());
        new ImageLoader(callback).loadImage(context(), online, "chart.png");
        // The remote load finishes on the looper later, so the test polls until the callback has
        // fired.
        idleUntil(() -> !told.isEmpty());
        assertEquals("[ready]", told.toString());
        assertTrue(shows(online));
        // The backend records request paths, showing the name was requested under the storage
        // object path.
        assertTrue(BackendServer.requests().contains("/firebasestorage.googleapis.com/v0/b/learning-app.appspot.com/o/chart.png"));

        // The copy the offline download stored in filesDir.
        Files.copy(new File("stubs/backend/data/images/bull.png").toPath(), new File(context().getFilesDir(), "bull.png").toPath());
        ImageView offline = new ImageView(context());
        told.clear();
        new ImageLocalLoader(callback).loadLocalImage("bull.png", offline, context());
        // No idling: the local loader calls back before loadLocalImage returns.
        assertEquals("[ready]", told.toString());
        assertTrue(shows(offline));
    }

    @Test
    public void missingImagesGiveOnError() {
        ImageView view = new ImageView(context());
        // A missing file gives onError at once.
        new ImageLocalLoader(callback).loadLocalImage("nowhere.png", view, context());
        assertEquals("[error]", told.toString());
        // A null context gives onError at once, without a request.
        new ImageLoader(callback).loadImage(null, view, "chart.png");
        assertEquals("[error, error]", told.toString());
        // An unknown remote name fails asynchronously, giving the third error, and the view is
        // left without a drawable.
        new ImageLoader(callback).loadImage(context(), view, "nowhere.png");
        idleUntil(() -> told.size() == 3);
        assertEquals("[error, error, error]", told.toString());
        assertNull(view.getDrawable());
    }
}
