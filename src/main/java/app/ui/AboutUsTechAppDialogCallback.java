/*
 * Takes the number chosen in the hidden value dialog and starts PrintActivity with it stored as
 * the "show_value" extra, launched from the tap listener's activity.
 */
package app.ui;

import android.content.Intent;

class AboutUsTechAppDialogCallback implements ShowValueDialog.OnValueSelectedListener {
    final AboutUsTechAppEasterEggClickListener listener;

    AboutUsTechAppDialogCallback(AboutUsTechAppEasterEggClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(int value) {
        Intent intent = new Intent(listener.activity, PrintActivity.class);
        intent.putExtra("show_value", value);
        listener.activity.startActivity(intent);
    }
}
