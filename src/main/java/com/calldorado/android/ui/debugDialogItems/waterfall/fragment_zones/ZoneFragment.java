/*
 * Shows one ad zone's list of ad profiles in a draggable list and lets the user append providers
 * from a dialog opened by the floating button. setAdZone must run before the view is created,
 * because view setup hands the zone's profile list to the adapter and the button handler reads the
 * zone. Each added profile is appended to that list, which is then passed to the adapter, written
 * back to the zone and sent to the listener if one is set. clearAdapter and enableFab let the host
 * toggle the button once the views exist.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.R;
import com.calldorado.android.ui.debugDialogItems.waterfall.RecyclerListAdapter;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallItemListener;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallTouchCallback;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AdZone;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class ZoneFragment extends LayoutFragment {

  private static final String TAG = "q4d";

  private RecyclerView recyclerView;
  private ItemTouchHelper touchHelper;
  private RecyclerListAdapter recyclerAdapter;
  private FloatingActionButton fab;
  private AdProfileList adProfileList;
  private AdZone adZone;
  private WaterfallActivity.WaterfallListener listener;

  /**
   * The arguments bundle is empty; the zone and the listener are supplied afterwards through the
   * setters.
   */
  public static ZoneFragment newInstance() {
    Bundle args = new Bundle();
    ZoneFragment fragment = new ZoneFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public void setListener(WaterfallActivity.WaterfallListener adProfileListener) {
    listener = adProfileListener;
  }

  /**
   * Keeps the zone's own list object, so additions made in the dialog change it directly before
   * they are written back to the zone.
   */
  public void setAdZone(AdZone adZone) {
    this.adZone = adZone;
    adProfileList = adZone.getAdProfileList();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cdo_fragment_zone;
  }

  /**
   * Empties the shown list and disables the add button; before the views exist the adapter is null
   * and only a log line is written.
   */
  public void clearAdapter() {

    if (recyclerAdapter != null) {
      recyclerAdapter.clearAll();
      recyclerAdapter.notifyDataSetChanged();
      fab.setEnabled(false);
    } else {
      CalldoradoLog.log(TAG, "Can't clear adapter since its null");
    }
  }

  /**
   * The null check covers calls made before initViews has assigned the button.
   */
  public void enableFab() {
    if (fab != null) {
      fab.setEnabled(true);
    }
  }

  @Override public String toString() {
    return "ZoneFragment{" +
        "recyclerView=" + recyclerView +
        ", touchHelper=" + touchHelper +
        ", recyclerAdapter=" + recyclerAdapter +
        ", adProfileListForZone=" + adProfileList +
        ", adZone=" + adZone +
        ", adProfileListener=" + listener +
        '}';
  }

  @Override
  protected View initViews(View root) {
    recyclerView = root.findViewById(R.id.content_waterfall_rc_view);
    fab = root.findViewById(R.id.fab);
    fab.setEnabled(true);
    // Both listed states map to the same orange, so the button tint does not change when it is
    // pressed.
    final int[][] fabState = new int[][]{
        new int[]{android.R.attr.state_enabled}, // enabled
        new int[]{android.R.attr.state_pressed}  // pressed
    };
    final int[] fabColor = new int[]{ContextCompat.getColor(getContext(),
        R.color.cdo_orange), ContextCompat.getColor(getContext(), R.color.cdo_orange)
    };
    ColorStateList colorStateList = new ColorStateList(fabState, fabColor);
    fab.setBackgroundTintList(colorStateList);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View fabView) {
        final String[] items;

        // A zone whose name contains "interstitial" in any letter case gets the interstitial
        // provider list; every other zone gets the default list.
        if (adZone.getZoneName().toLowerCase().contains("interstitial")) {
          items = getResources().
              getStringArray(R.array.interstitial_items);
        } else {
          items = getResources().
              getStringArray(R.array.default_items);
        }

        // The dialog hosts a plain list of the chosen names; picking one appends it and closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).
            create();
        final View rootView = getLayoutInflater().
            inflate(R.layout.cdo_list, null);
        dialog.setView(rootView);
        dialog.setTitle("Add provider");
        ListView listView = rootView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter(getContext(),
            android.R.layout
                .simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(final AdapterView<?> parent,
              final View view, final int position, final long id) {
            // With no adapter nothing is appended, yet the dialog still closes and the snackbar
            // still reports the item as added.
            if (recyclerAdapter != null) {

              if (adZone.getZoneName().toLowerCase().contains("interstitial")) {
                // For example, picking an entry in an interstitial zone yields a model with that
                // name and ad type INTERSTITIAL; other zones leave the ad type as the model's
                // constructor sets it.
                AdProfileModel adProfileModel =
                    new AdProfileModel(items[position]);
                adProfileModel.setAdType("INTERSTITIAL");
                adProfileList.add(adProfileModel);
              } else {
                adProfileList.add(new AdProfileModel(items[position]));
              }

              // The adapter, the zone and the listener all receive the same list object after the
              // append.
              recyclerAdapter.setProfileList(adProfileList);

              adZone.setAdProfileList(adProfileList);
              if (listener != null) {
                listener.onAdProfileListChanged(adProfileList);
              }
              CalldoradoLog.log(TAG, "" + adZone.toString());
            }

            dialog.dismiss();
            Snackbar.make(fabView, items[position] + " added", Snackbar.LENGTH_SHORT)
                .show();
          }
        });

        dialog.show();
      }
    });

    // The drag callback reads touchHelper only when a drag starts, and by then it has been
    // assigned a few lines below.
    recyclerAdapter = new RecyclerListAdapter(getContext(), adProfileList, new WaterfallItemListener() {
      @Override
      public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
      }
    }, 0);

    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(recyclerAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // The callback is built on the adapter, and attaching the helper to the list routes row drags
    // through that callback.
    WaterfallTouchCallback callback = new WaterfallTouchCallback(recyclerAdapter);
    touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(recyclerView);

    return root;
  }
}
