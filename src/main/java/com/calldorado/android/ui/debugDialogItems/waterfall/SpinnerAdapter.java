package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The zone names of the debug console's spinner; a tap on a row of the open list is also handed to the
 * listener, so that picking the shown zone again still acts.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private final ZoneListener listener;

    public interface ZoneListener {
        void onZonePicked(int position);
    }

    public SpinnerAdapter(Context context, int layout, List<String> zoneNames, ZoneListener listener) {
        super(context, layout, zoneNames);
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View row = super.getDropDownView(position, convertView, parent);
        // Returning false lets the spinner still handle the tap and select the row as usual.
        row.setOnTouchListener((view, event) -> {
            // ACTION_UP marks a finished tap. Picking the zone already shown fires no
            // onItemSelected, which is why this path exists.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                listener.onZonePicked(position);
            }
            return false;
        });
        return row;
    }
}
