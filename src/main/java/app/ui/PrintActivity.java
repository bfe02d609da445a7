/*
 * Shows the int passed under "show_value" in a bare TextView, for example "show_value: 7", or 0
 * when the extra is missing.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Prints the value chosen in ShowValueDialog.
 */
public class PrintActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("show_value: " + getIntent().getIntExtra("show_value", 0));
        setContentView(text);
    }
}
