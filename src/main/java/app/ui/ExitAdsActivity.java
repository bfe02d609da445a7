package app.ui;

import android.app.Activity;
import android.os.Bundle;

import app.cyvabex.CyvaBex;

/**
 * The exit screen: the exit prompt (rate, feedback, exit); closing it closes the app.
 */
public class ExitAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; all the user sees is the prompt.
        new CyvaBex().showExitPrompt(this);
    }
}
