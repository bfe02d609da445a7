/*
 * Shows a full-screen prompt whose image is downloaded from a URL and whose tap action is handled
 * by InAppClickListener. The intent extra is split on commas into the image URL and the action.
 * The image is fetched on a background task and set on the ImageView when the task finishes.
 */
package com.app.batterysaver.firebase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.batterysaver.R;

import java.net.URL;

public class InAppPrompt extends Activity {

    ImageView imageView;

    final void launchNotificationLauncher() {
        startActivity(new Intent(this, NotificationLauncher.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inapp);
        // extra holds "imageUrl,action"
        String url = getIntent().getStringExtra("Utility.INAPP_Text");
        // The extra must contain at least one comma, since the action is read from the second
        // element; any parts after the second are ignored.
        String[] urlArray = url.split(",");
        if (urlArray[0] != null)
            new ImageLoadTask().execute(urlArray[0]);
        String action = urlArray[1];
        imageView = findViewById(R.id.iv);
        imageView.setOnClickListener(new InAppClickListener(this, action));
    }

    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // Any download or decode failure leaves the bitmap null, which onPostExecute then
            // sets, so the view shows no image.
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(args[0]).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
