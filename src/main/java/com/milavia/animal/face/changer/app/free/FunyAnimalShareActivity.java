/*
 * Displays the image file named by the intent's "message" extra. The share button offers that file
 * to other apps as a JPEG stream through a system chooser. imagePath is read once in onCreate and
 * reused by share.
 */
package com.milavia.animal.face.changer.app.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved image, whose path comes in the extra "message", and shares it.
 */
public class FunyAnimalShareActivity extends Activity {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imagePath = getIntent().getStringExtra("message");
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    /**
     * The share button's onClick: sends the saved file through a chooser.
     */
    public void share(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        // Passes a file URI of that same path as EXTRA_STREAM, so share relies on onCreate having
        // set imagePath first.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startActivity(Intent.createChooser(send, "Share image"));
    }
}
