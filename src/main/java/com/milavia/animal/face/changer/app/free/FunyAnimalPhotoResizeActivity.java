/*
 * Gets a photo in one of two ways: from the launching intent's data, or, when there is none, by
 * starting a content picker and waiting for its result. Both paths end in openPhoto. openPhoto
 * decodes the stream and scales the image to fit inside a square as wide as the screen. It stores
 * the sizes and the scaled bitmap in static fields, which the editor reads after it is started.
 * The launcher finishes itself after one attempt, whether or not the photo decoded.
 */
package com.milavia.animal.face.changer.app.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: takes the photo from the intent's data, or asks the picker for one, scales it to
 * fit the canvas square and hands it to the editor.
 */
public class FunyAnimalPhotoResizeActivity extends Activity {

    /**
     * canvasSize and cropSize are the screen width; resizedBitmap fits a canvasSize square.
     */
    public static int canvasSize, cropSize;
    public static Bitmap resizedBitmap;
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            openPhoto(getIntent().getData());
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or a result without data finishes the launcher without
        // opening the editor.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPhoto(data.getData());
        } else {
            finish();
        }
    }

    private void openPhoto(Uri uri) {
        Bitmap photo = null;
        // The try-with-resources closes the stream. A failed open throws an IOException subclass,
        // and undecodable data makes decodeStream return null; either way photo stays null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A photo that can't be decoded starts no editor.
        if (photo != null) {
            canvasSize = getResources().getDisplayMetrics().widthPixels;
            cropSize = canvasSize;
            // Scales by the smaller ratio so both sides fit. A 400 by 200 photo on a
            // 320-pixel-wide screen gives min(0.8, 1.6) = 0.8, so the result is 320 by 160.
            float scale = Math.min((float) canvasSize / photo.getWidth(), (float) canvasSize / photo.getHeight());
            // Math.max keeps each side at least one pixel, because a very thin photo could
            // otherwise round to zero, and Bitmap creation rejects a zero size.
            resizedBitmap = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                    Math.max(1, Math.round(photo.getHeight() * scale)), true);
            startActivity(new Intent(this, FunyAnimalEditingActivity.class));
        }
        // Finishes even after starting the editor, so the launcher doesn't stay beneath it in the
        // back stack.
        finish();
    }
}
