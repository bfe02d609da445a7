/*
 * Callback that receives the URL-to-Bitmap map that BitmapLoaderTask builds.
 */
package app.fcm.image;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapsCallback {
    public void onBitmapsLoaded(Map<String, Bitmap> bitmaps);
}
