/*
 * Forwards the number chosen in the hidden value dialog to PrintActivity as the "show_value"
 * extra, starting that screen from the activity held by the tap listener.
 */
package app.ui;

import android.content.Intent;

class AboutUsThinkCodersDialogCallback implements ShowValueDialog.OnValueSelectedListener {
    final AboutUsThinkCodersEasterEggClickListener listener;

    AboutUsThinkCodersDialogCallback(AboutUsThinkCodersEasterEggClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(int value) {
        Intent intent = new Intent(listener.activity, PrintActivity.class);
        intent.putExtra("show_value", value);
        listener.activity.startActivity(intent);
    }
}
