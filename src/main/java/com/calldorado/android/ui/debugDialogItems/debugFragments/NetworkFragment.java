/*
 * Shows the network debug log in a RecyclerView with two buttons: one clears the stored log and
 * the other mails its text. On API 21 and later the log comes from the list persisted by
 * DebugConfigClient. On older versions the fragment binds AdLoadingService and registers a
 * NetworkLogCallback on connection, and each entry it receives replaces the adapter's content on
 * the UI thread. The resumed flag, set in onResume and cleared in onPause, gates those updates, so
 * entries arriving while paused are dropped rather than queued. onDestroy removes the listener and
 * unbinds if the bind succeeded.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.NetworkDebugAdapter;
import app.core.NetworkDebugEntry;
import app.core.NetworkLogCallback;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdLoadingBinder;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class NetworkFragment extends BaseDebugFragment {

    private static final String TAG = "W7L";

    /**
     * resumed follows the lifecycle to gate adapter updates; bound holds the result of bindService
     * and is cleared by onServiceDisconnected.
     */
    private boolean resumed = false, bound = false;
    private AdLoadingService mAdLoadingService;
    /**
     * Both are set only once the service connects, and are kept so onDestroy can remove the same
     * callback it registered.
     */
    private NetworkLogCallback networkLogCallback;

    /**
     * The page name is stored under PAGE_NAME_KEY, but getPageName returns its own literal and
     * never reads this argument.
     */
    public static NetworkFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Network");
        NetworkFragment fragment = new NetworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "Network";
    }

    @Override
    public void refreshContent() {
        // Logs and returns when the view is not yet created or the adapter or its entries are
        // missing. Otherwise it scrolls to the position equal to the entry count.
        if (recyclerView == null || (adapter != null ? adapter.getEntries() : null) == null) {
            CalldoradoLog.log(TAG, "recyclerView=" + recyclerView + ", networkModelsList=" + (adapter != null ? adapter.getEntries() : null));
            return;
        }

        CalldoradoLog.log(TAG, "smoothScrollToPosition " + (adapter != null ? adapter.getEntries() : null).size());
        recyclerView.smoothScrollToPosition((adapter != null ? adapter.getEntries() : null).size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cdo_fragment_debug_network;
    }

    @Override
    public void onDestroy() {
        if (mAdLoadingService != null) {
            mAdLoadingService.removeListener(networkLogCallback);
        }
        if (bound) {
            // Only unbinds when bindService succeeded, even if the connection has not arrived yet;
            // unbinding a service that was never bound would throw.
            getDebugActivity().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    /**
     * Created in createContentView; every path that updates it checks it for null first.
     */
    NetworkDebugAdapter adapter;
    private RecyclerView recyclerView;


    /**
     * Callbacks for the bind that createContentView makes below API 21.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            CalldoradoLog.log(TAG, "Bound to AdLoadingService");
            AdLoadingBinder binder = (AdLoadingBinder) service;
            mAdLoadingService = binder.getService();
            // The callback is stored in the field as it is registered so onDestroy can remove it.
            // Each entry it delivers is passed to the adapter on the UI thread.
            mAdLoadingService.addListener(networkLogCallback = new NetworkLogCallback() {
                @Override
                public void onNetworkLog(final NetworkDebugEntry entry) {
                    if (resumed) {
                        getDebugActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setEntries(entry);
                                }
                            }
                        });
                    }
                }
            });
            mAdLoadingService.refresh();
            // Reads the service's entry right after refresh and shows it at once instead of
            // waiting for the next callback; skipped while paused.
            final NetworkDebugEntry debugEntry = mAdLoadingService.getDebugEntry();
            if (resumed) {
                getDebugActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setEntries(debugEntry);
                        }
                    }
                });
            }
            refreshContent();
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag changes; the listener stays registered on the kept service reference.
            // With bound now false, onDestroy will not unbind.
            bound = false;
            CalldoradoLog.log(TAG, "unbinding from AdLoadingService");
        }
    };

    @Override
    protected View createContentView(View inflatedView) {
        // inflatedView is not null here because getLayoutId returns a layout resource, so the base
        // class inflates before calling this.
        recyclerView = inflatedView.findViewById(R.id.fragment_debug_network_rv);
        // From API 21 the adapter starts from the persisted list and no service is bound. Below
        // that, bindService with BIND_AUTO_CREATE creates the service if needed, and the adapter
        // starts from an empty entry that the connection later replaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adapter = new NetworkDebugAdapter(getDebugActivity(), DebugConfigClient.loadNetworkList(getDebugActivity()));
        } else {
            Intent intent = new Intent(getDebugActivity(), AdLoadingService.class);
            bound = getDebugActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            adapter = new NetworkDebugAdapter(getDebugActivity(), new NetworkDebugEntry());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDebugActivity());
        // Reverse layout places adapter position 0 at the bottom of the list.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        FloatingActionButton fabClear = inflatedView.findViewById(R.id.fab_clear);
        FloatingActionButton fabEmail = inflatedView.findViewById(R.id.fab_email);

        // Both states map to the same orange, so the buttons keep one color whether enabled or
        // pressed.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                ContextCompat.getColor(getDebugActivity(), R.color.cdo_orange),
                ContextCompat.getColor(getDebugActivity(), R.color.cdo_orange)
        };
        ColorStateList tintList = new ColorStateList(states, colors);

        fabClear.setBackgroundTintList(tintList);
        fabClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Created up front so the item listener below can dismiss this exact dialog.
                final AlertDialog dialog = new AlertDialog.Builder(getDebugActivity()).create();

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.cdo_list, null);
                dialog.setView(dialogView);

                dialog.setTitle("Clear all network logs");

                ListView listView = dialogView.findViewById(R.id.listView1);
                listView.setAdapter(new ArrayAdapter<>(getDebugActivity(),
                        android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.network_items)));

                // The tapped position is ignored, so any row clears the log. It persists a fresh
                // empty entry, shows it when resumed, dismisses the dialog and confirms with a
                // snackbar on the clear button.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View item, int position,
                                            long rowId) {
                        final NetworkDebugEntry entry = new NetworkDebugEntry();
                        // Saving needs a context, so the persisted list is left as it was when the
                        // fragment has lost its activity.
                        if (getDebugActivity() != null) {
                            DebugConfigClient.saveNetworkList(getDebugActivity(), entry);
                        }
                        if (resumed) {
                            getDebugActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.setEntries(entry);
                                    }
                                }
                            });
                        }
                        dialog.dismiss();
                        Snackbar.make(v, "Cleared logs", Snackbar.LENGTH_SHORT).show();
                    }
                });

                dialog.show();
            }
        });

        fabEmail.setBackgroundTintList(tintList);
        fabEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when there is no log yet.
                if ((adapter != null ? adapter.getEntries() : null) == null) {
                    return;
                }

                String[] recipients = new String[]{"recipient@mail.example"};
                String[] cc = new String[]{"copy@mail.example"};

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setData(Uri.parse("mailto:"));
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, recipients);
                email.putExtra(Intent.EXTRA_CC, cc);

                email.putExtra(Intent.EXTRA_SUBJECT, "Network issue");
                // The body asks for a description and appends the full log text; the chooser lets
                // the user pick a mail app.
                email.putExtra(Intent.EXTRA_TEXT, "Describe the network problem or the scenario:\n\n\n --------------------------------" +
                        "\nNetwork log: \n" + (adapter != null ? adapter.getEntries() : null).getLogText());

                try {
                    getDebugActivity().startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getDebugActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return inflatedView;
    }
}
