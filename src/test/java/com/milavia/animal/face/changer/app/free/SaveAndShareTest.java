/*
 * Exercises the end of the flow and two helpers. Saving from an editor that holds one object
 * writes a square JPEG, named with a running number, under FaceChanger on external storage. It
 * then opens the share screen with that path, and the screen shows the image and sends it through
 * a chooser. Another test checks that the share screen's more-apps icon follows a counter kept in
 * the default shared preferences. A third serves a PNG from a local HTTP server to check
 * ImageUtils.downloadBitmap.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.milavia.animal.face.changer.app.free.utils.ImageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens a new editor on the photo, adds the first object, presses done and returns the intent
     * that was started next.
     */
    private Intent saveFromANewEditor(File photo) {
        FunyAnimalEditingActivity editor = AppStart.openEditor(photo);
        AppStart.click(editor.findViewById(R.id.img_objects));
        ((Gallery) editor.findViewById(R.id.object_gallery)).performItemClick(null, 0, 0);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertTrue(editor.isFinishing());
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void eachSaveWritesTheNextImageAndTheShareScreenSendsIt() throws Exception {
        File photo = AppStart.writePhoto(folder.getRoot(), 400, 200);
        // The first save in a fresh test run is expected to use index 0.
        File saved = new File(Environment.getExternalStorageDirectory(), "FaceChanger/Image_0.jpg");
        Intent share = saveFromANewEditor(photo);
        assertEquals(FunyAnimalShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("message"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is cropSize square even though the photo was scaled to half that height.
        assertEquals(FunyAnimalPhotoResizeActivity.cropSize, image.getWidth());
        assertEquals(FunyAnimalPhotoResizeActivity.cropSize, image.getHeight());

        // A second editor must not reuse the name, so the index moves to 1.
        share = saveFromANewEditor(photo);
        saved = new File(saved.getParentFile(), "Image_1.jpg");
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("message"));

        FunyAnimalShareActivity screen = Robolectric.buildActivity(FunyAnimalShareActivity.class, share).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // sameAs compares the pixel content of two separately decoded bitmaps.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(saved.getPath())));
        AppStart.click(screen.findViewById(R.id.share_button));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the file URI of the second save.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreAppsIconFollowsTheStoredIndexAndWrapsAfterNine() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the counter at 9, so three share screens should show icons 9, 1 and 2 and leave
        // the stored value at 3.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("any_moreappiconcount", 9).commit();
        int[] expectedIcons = {R.drawable.animal_moreapp9, R.drawable.animal_moreapp1, R.drawable.animal_moreapp2};
        for (int icon : expectedIcons) {
            FunyAnimalShareActivity screen = Robolectric.buildActivity(FunyAnimalShareActivity.class,
                    new Intent().putExtra("message", new File(folder.getRoot(), "none").getPath())).setup().get();
            Bitmap shown = ((BitmapDrawable) screen.findViewById(R.id.more_apps).getBackground()).getBitmap();
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(context.getResources(), icon)));
        }
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("any_moreappiconcount", 0));
    }

    @Test
    public void downloadBitmapReadsTheServedImageAndNullOnNotFound() throws Exception {
        Bitmap served = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        served.eraseColor(0xFF336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/image.png");
            // Any other path gets a 404, and the length of -1 means no response body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    png.writeTo(body);
                }
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A 6 by 4 image of one colour, so any pixel can be checked against it.
            Bitmap read = ImageUtils.downloadBitmap(base + "/image.png");
            assertEquals(6, read.getWidth());
            assertEquals(0xFF336699, read.getPixel(2, 2));
            // A 404 must come back as null, not as an exception.
            assertNull(ImageUtils.downloadBitmap(base + "/missing.png"));
        } finally {
            // Stops the server at once, even when an assertion fails.
            server.stop(0);
        }
    }
}
