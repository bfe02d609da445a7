/*
 * Receives the number picked in the hidden value dialog and opens PrintActivity with it under the
 * extra "show_value", using the tap listener's activity as context.
 */
package app.ui;

import android.content.Intent;

class AboutUsLivDialogCallback implements ShowValueDialog.OnValueSelectedListener {
    final AboutUsLivEasterEggClickListener listener;

    AboutUsLivDialogCallback(AboutUsLivEasterEggClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(int value) {
        Intent intent = new Intent(listener.activity, PrintActivity.class);
        intent.putExtra("show_value", value);
        listener.activity.startActivity(intent);
    }
}
