/*
 * Builds the dialog's view in code: a vertical layout with a number field above an OK button. The
 * OK click is the only path by which a value leaves the dialog; it closes the dialog and reports
 * the parsed number to the listener.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.batterysaver.R;

/**
 * Asks for a number and hands it to the listener.
 */
public class ShowValueDialog extends Dialog {

    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    public ShowValueDialog(Activity activity, OnValueSelectedListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText value = new EditText(activity);
        // TYPE_CLASS_NUMBER without the signed flag gives a digits-only keyboard, so no minus sign
        // can be entered.
        value.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // An empty field reports 0, and "42" reports 42.
            listener.onValueSelected(value.getText().length() == 0 ? 0 : Integer.parseInt(value.getText().toString()));
        });
        layout.addView(value);
        layout.addView(ok);
        setTitle(R.string.show_value);
        setContentView(layout);
    }
}
