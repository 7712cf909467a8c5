/*
 * Bitmap helpers: capture a layout as a square bitmap, write a bitmap as a JPEG under external
 * storage, and fetch a bitmap over HTTP. The capture keeps its result in the public bitmap field
 * as well as returning it. The two static methods handle failure by printing the stack trace
 * instead of throwing.
 */
package com.milavia.animal.face.changer.app.free.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.milavia.animal.face.changer.app.free.FunyAnimalPhotoResizeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtils
{
    private Context context;
    public Bitmap bitmap;

    public ImageUtils(Context context)
    {
        this.context = context;
    }

    // Captures the layout's drawing cache, cropped to a square from the top-left corner
    public final Bitmap captureLayout(RelativeLayout relativelayout)
    {
        // Turning the cache off first discards any old cache, so the capture reflects the current
        // content.
        relativelayout.setDrawingCacheEnabled(false);
        relativelayout.setDrawingCacheEnabled(true);
        bitmap = relativelayout.getDrawingCache();
        // The crop size comes from FunyAnimalPhotoResizeActivity.cropSize; if it exceeds the
        // layout's width or height, createBitmap throws IllegalArgumentException.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, FunyAnimalPhotoResizeActivity.cropSize, FunyAnimalPhotoResizeActivity.cropSize);
        return bitmap;
    }

    public static String saveBitmap(int i, Bitmap bitmap)
    {
        String storage = Environment.getExternalStorageDirectory().toString();
        File file = new File(storage + File.separator + "/FaceChanger");
        // The file name depends only on the index, so the same index replaces the earlier image,
        // e.g. 3 gives Image_3.jpg.
        File imageFile = new File(file, "Image_" + i + ".jpg");
        try
        {
            if (!file.exists())
            {
                file.mkdir();
            }
            if (imageFile.exists())
            {
                imageFile.delete();
            }
            FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
            try
            {
                // JPEG at quality 100, the highest setting.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                fileoutputstream.flush();
            } finally
            {
                // The stream is closed even if compress or flush throws.
                fileoutputstream.close();
            }
            } catch(Exception ex){
            ex.printStackTrace();
        }
        // The path is returned even when writing failed, so the return value alone cannot tell a
        // caller whether the file exists.
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns null on an IOException; decodeStream also yields null when the data is not a
     * decodable image.
     */
    public static Bitmap downloadBitmap(String s)
    {
        Bitmap result;
        try
        {
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            result = BitmapFactory.decodeStream(httpurlconnection.getInputStream());
        } catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            return null;
        }
        return result;
    }
}
