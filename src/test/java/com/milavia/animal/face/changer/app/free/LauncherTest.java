/*
 * Covers the launcher's three paths. A photo in the intent's data is scaled and the editor is
 * started. Without data, a GET_CONTENT request is sent and its result is then opened. Undecodable
 * content starts nothing.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void photoIsScaledToTheCanvasAndHandedToTheEditor() throws Exception {
        Intent started = AppStart.launch(AppStart.writePhoto(folder.getRoot(), 400, 200));

        assertEquals(FunyAnimalEditingActivity.class.getName(), started.getComponent().getClassName());
        Bitmap resized = FunyAnimalPhotoResizeActivity.resizedBitmap;
        assertEquals(FunyAnimalPhotoResizeActivity.canvasSize, resized.getWidth());
        // The 400 by 200 photo scales by canvasSize / 400, so its width fills the square and its
        // height is half of it; on a 320-pixel screen that is 320 by 160.
        assertEquals(FunyAnimalPhotoResizeActivity.canvasSize / 2, resized.getHeight());
        assertEquals(FunyAnimalPhotoResizeActivity.canvasSize, FunyAnimalPhotoResizeActivity.cropSize);
    }

    @Test
    public void withoutAPhotoThePickerIsAskedAndItsChoiceOpened() throws Exception {
        ActivityController<FunyAnimalPhotoResizeActivity> launcher =
                Robolectric.buildActivity(FunyAnimalPhotoResizeActivity.class).setup();
        Intent pick = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A tall 100 by 300 photo, so height is the limiting side and becomes canvasSize.
        Uri photo = Uri.fromFile(AppStart.writePhoto(folder.getRoot(), 100, 300));
        // Delivers the result to onActivityResult as the picker would, with the photo's file URI
        // as data.
        shadowOf(launcher.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(FunyAnimalEditingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FunyAnimalPhotoResizeActivity.canvasSize, FunyAnimalPhotoResizeActivity.resizedBitmap.getHeight());
    }

    @Test
    public void unreadablePhotoStartsNoEditor() throws Exception {
        // A text file with an image name; decodeStream returns null for it, so the launcher
        // finishes without starting anything.
        File notAPhoto = folder.newFile("photo.jpg");
        try (FileWriter out = new FileWriter(notAPhoto)) {
            out.write("not an image");
        }

        assertNull(AppStart.launch(notAPhoto));
    }
}
