/*
 * Builds the record button for a Calldorado view. getRootView creates a new container and button
 * on each call and arms recordingActive, which RecordingClickListener clears on the first press.
 */
package cyrovio;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.batterysaver.R;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;

/**
 * A 30 dp square container with a centred record button, sized through toPixels.
 */
public class RecordingCustomView extends CalldoradoCustomView {

    public RecordingCustomView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getRootView() {
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(toPixels(30), toPixels(30));

        container = new RelativeLayout(context);
        container.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(toPixels(30), toPixels(30));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        recordButton = new ImageButton(context);
        recordButton.setLayoutParams(buttonParams);
        recordButton.setClickable(true);

        // With the button as large as the container, the five-unit padding on each side leaves 20
        // of the 30 units for the icon, and CENTER_INSIDE scales it down to fit without enlarging
        // it.
        recordButton.setPadding(toPixels(5), toPixels(5), toPixels(5), toPixels(5));

        recordButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rec_cdo));
        recordButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        recordingActive = true;

        recordButton.setOnClickListener(new RecordingClickListener(this));

        container.addView(recordButton);
        return container;
    }

    private Context context;
    ImageButton recordButton;
    /**
     * Stays false until getRootView runs; read and cleared by the listener.
     */
    boolean recordingActive = false;
    private RelativeLayout container;
    /**
     * Also used as the log tag by RecordingClickListener.
     */
    static final String TAG = "cyrovio.e";
}
