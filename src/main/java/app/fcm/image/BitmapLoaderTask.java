/*
 * Downloads images from one or more URLs off the main thread and returns them as a map from URL to
 * Bitmap. start() runs the AsyncTask; doInBackground fills the map, and onPostExecute then passes
 * it to the BitmapsCallback on the main thread, so the callback only sees the map once the work
 * has finished.
 */
package app.fcm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoaderTask extends AsyncTask<Void, Void, Void> {
    private ArrayList<String> urls;
    private Map<String, Bitmap> bitmaps;
    private WeakReference<Context> contextRef;
    private BitmapsCallback callback;

    public BitmapLoaderTask(Context context, String url, BitmapsCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.bitmaps = new HashMap<>();
        this.urls = new ArrayList<>();
        this.urls.add(url);
    }

    public BitmapLoaderTask(Context context, ArrayList<String> urls, BitmapsCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.bitmaps = new HashMap<>();
        // Stores the caller's list itself, not a copy, and the loop reads its size on every pass.
        this.urls = urls;
    }

    public void start(){
        // AsyncTask lets execute() run only once per instance, so calling start() a second time
        // throws.
        execute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // URLs that failed have no entry in the map, and a URL whose data BitmapFactory cannot
        // decode maps to null.
        callback.onBitmapsLoaded(bitmaps);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for(int i = 0; i < urls.size(); i++){
            try {
                // Each URL is downloaded and decoded only once
                if(!bitmaps.containsKey(urls.get(i))) {
                    // The stream is closed once decoded, or when decoding throws.
                    try (InputStream in = (InputStream) new URL(urls.get(i)).getContent()) {
                        Bitmap newBitmap = BitmapFactory.decodeStream(in);
                        bitmaps.put(urls.get(i), newBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
