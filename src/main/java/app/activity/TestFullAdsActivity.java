/*
 * Inflates its layout and looks up the progress bar, then finishes itself inside the same onCreate
 * call.
 */
package app.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

public class TestFullAdsActivity extends AppCompatActivity {

    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_full_ads_activity);
        progressBar = findViewById(R.id.progress_bar);
        // finish() is called during creation, so the screen closes as soon as onCreate returns.
        finish();
    }
}
