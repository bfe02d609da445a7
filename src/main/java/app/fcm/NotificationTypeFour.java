/*
 * Shows a type-4 push as a screen of its own: show() saves the click type and value in static
 * fields and passes the whole content as Gson JSON in the intent, and onCreate reads it back to
 * fill the header, footer, optional button text and banner, then wires the open and close buttons.
 */
package app.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.google.gson.Gson;

import app.fcm.image.BitmapLoaderTask;

/**
 * A type-4 push shown as a screen: header, banner, footer, an open button (the push's click through
 * MapperActivity) and a close button.
 */
public class NotificationTypeFour extends Activity {
    /**
     * Static and set by show() for the open button; a second push shown before the first is tapped
     * overwrites both values.
     */
    static String clickType, clickValue;
    Intent intent;

    public static void show(Context context, NotificationContent content) {
        clickType = content.clickType;
        clickValue = content.clickValue;
        // FLAG_ACTIVITY_NEW_TASK lets show() start this screen from a context that is not an
        // activity.
        context.startActivity(new Intent(context, NotificationTypeFour.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("content", new Gson().toJson(content)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_type_four);
        NotificationContent content = new Gson().fromJson(getIntent().getStringExtra("content"), NotificationContent.class);
        ((TextView) findViewById(R.id.push_header)).setText(content.headerText);
        ((TextView) findViewById(R.id.push_footer)).setText(content.footerText);
        if (content.buttonText != null) ((TextView) findViewById(R.id.push_open)).setText(content.buttonText);
        if (content.bannerSrc != null) {
            ImageView banner = findViewById(R.id.push_banner);
            new BitmapLoaderTask(this, content.bannerSrc, bitmaps -> banner.setImageBitmap(bitmaps.get(content.bannerSrc))).start();
        }
        findViewById(R.id.push_open).setOnClickListener(new OpenAppClickListener(this));
        findViewById(R.id.push_close).setOnClickListener(new FinishClickListener(this));
    }
}
