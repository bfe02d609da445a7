/*
 * Lets the user pick an ad zone from a spinner and shows that zone's ZoneFragment below it.
 * onCreate copies the zones into a list and their names into the spinner in the same order, so a
 * spinner position is also an index into zones. Each selection replaces the fragment in the frame
 * below the spinner. Any change the fragment reports turns on the module's custom waterfall.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones.ZoneFragment;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZone;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug console's custom waterfall: one zone at a time, picked in a spinner, edited in a
 * ZoneFragment; each change is kept as the module's custom waterfall.
 */
public class WaterfallActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private final List<AdZone> zones = new ArrayList<>();

    public interface WaterfallListener {
        void onAdProfileListChanged(AdProfileList adProfileList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdContainer adContainer = CalldoradoApplication.getInstance(this).getAdContainer();
        List<String> names = new ArrayList<>();
        // A missing ad container or zone list leaves the spinner empty, so no zone is ever
        // selected.
        if (adContainer != null && adContainer.getAdZoneList() != null) {
            for (AdZone zone : adContainer.getAdZoneList()) {
                zones.add(zone);
                names.add(zone.getZoneName());
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        spinner.setOnItemSelectedListener(this);
        layout.addView(spinner);
        FrameLayout container = new FrameLayout(this);
        // The frame needs an id so that the fragment transaction can target it.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 lets the frame fill whatever height the spinner leaves.
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ZoneFragment fragment = ZoneFragment.newInstance();
        fragment.setAdZone(zones.get(position));
        // Only the flag is set; the changed list is already the zone's own object.
        fragment.setListener(adProfileList ->
                CalldoradoApplication.getInstance(this).getClientConfig().setUseCustomWaterfall(true));
        // The frame is found as the second child of the spinner's parent, so it has to stay right
        // after the spinner in onCreate.
        View container = ((LinearLayout) parent.getParent()).getChildAt(1);
        // commitNow swaps the fragment at once instead of queueing the change.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
