/*
 * Receives the number picked in the hidden value dialog and opens PrintActivity with it under the
 * extra "show_value", using the tap listener's activity as context.
 */
package app.ui;

import android.content.Intent;

class AboutUsM24DialogCallback implements ShowValueDialog.OnValueSelectedListener {
    final AboutUsM24EasterEggClickListener listener;

    AboutUsM24DialogCallback(AboutUsM24EasterEggClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(int value) {
        Intent intent = new Intent(listener.activity, PrintActivity.class);
        intent.putExtra("show_value", value);
        listener.activity.startActivity(intent);
    }
}
