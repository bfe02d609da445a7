/*
 * Builds an ad debugging page entirely in code: a scrollable column with a waterfall editor (a
 * zone spinner plus a draggable horizontal list of ad profiles), counters and status texts, a
 * provider list, load-type and interval controls, a button that requests an ad and shows it
 * inline, and an ad request delay setting. createContentView first sets context, adContainer and
 * clientConfig, then calls the view builders, which read those fields; it calls
 * updateWaterfallInfo only after infoView and the adapter exist. zoneNames, zoneList,
 * adProfileList and adapter are shared by the spinner, the add-zone and add-provider dialogs and
 * the lifecycle methods, which re-point the adapter at the list of the zone in view. Updates
 * arrive two ways. A local broadcast, registered in onStart and removed in onStop, feeds
 * updateWaterfallInfo. On releases before Lollipop, a bound AdLoadingService sets
 * DebugActivity.debugMode and calls onBufferIncoming, which rebuilds the queue listing.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.actionreceiver.chain.AdRequestChain;
import com.calldorado.android.ad.AdBufferListener;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.AdLoader;
import com.calldorado.android.ad.AdLoadingBinder;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdStatus;
import com.calldorado.android.ad.AdZoneNames;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.waterfall.RecyclerListAdapter;
import com.calldorado.android.ui.debugDialogItems.waterfall.SpinnerAdapter;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallItemListener;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallTouchCallback;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AdZone;
import com.calldorado.data.AdZoneList;
import com.calldorado.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the zone spinner's selection listener and as the AdLoadingService's buffer listener, so
 * both spinner changes and buffer changes land in this fragment.
 */
public class AdFragment extends BaseDebugFragment implements AdapterView.OnItemSelectedListener, AdBufferListener
{
	static final String			TAG					= "AdFragment";
	/**
	 * Root column of the page body; refreshQueueInfo removes and re-appends queueLayout here, so
	 * the queue listing sits at the end of this layout after each refresh.
	 */
	LinearLayout			contentLayout;
	/**
	 * Shows the ad profiles of the zone in view; zone changes, dialogs, broadcasts and onResume
	 * all swap its list through setProfileList.
	 */
	RecyclerListAdapter		adapter;
	RecyclerView			recyclerView;
	Spinner			spinner;
	/**
	 * Created by createBufferSizeText before updateStatusTexts can run, because updateStatusTexts
	 * writes to it without a null check.
	 */
	private TextView bufferSizeText;
	/**
	 * Created by createServiceCmdView; updateStatusTexts invalidates it, so it must exist before
	 * either service connection fires.
	 */
	private TextView cmdIdText;
	private TextView				activeWaterfallsText;
	/**
	 * Null until the first refreshQueueInfo, which replaces it with a new layout on every call.
	 */
	private LinearLayout			queueLayout;
	/**
	 * Spinner labels: one name per entry of zoneList in the same order, followed by the "+ New
	 * Zone" entry, so the last index always means "add a zone" and real zones use indexes 0 to
	 * size-2.
	 */
	ArrayList<String> zoneNames;

	/**
	 * Set when an ad is requested and cleared by the first layout pass after the ad view is added,
	 * so the page scrolls to the bottom once per request.
	 */
	private boolean					waitingForAd		= false;
	private ScrollView				scrollView;
	private FrameLayout				adFrameLayout;
	/**
	 * Profile list currently shown in the recycler; reassigned whenever the selected zone or its
	 * contents change.
	 */
	private AdProfileList			adProfileList;

	/**
	 * Assigned in setupRecyclerView; the adapter's drag callback reads it, so drags only work
	 * after that method has run.
	 */
	private ItemTouchHelper				touchHelper;
	private AdContainer		adContainer;
	/**
	 * Subset of the container's zones whose names contain "interstitial" or equal
	 * "completed_in_phonebook_business_bottom"; refreshZoneList rebuilds it, and the spinner is
	 * built from it.
	 */
	private AdZoneList		zoneList;
	private CalldoradoApplication	application;
	/**
	 * Written by updateWaterfallInfo. It is created in createCountersView, which must therefore
	 * run before the first updateWaterfallInfo call.
	 */
	private TextView				infoView;
	ClientConfig			clientConfig;
	/**
	 * Set only when adServiceConnection connects; refreshQueueInfo does nothing while it is null.
	 */
	private AdLoadingService		adLoadingService;
	/**
	 * Captured from getContext() at the start of createContentView; the builders and lifecycle
	 * callbacks use it, so they rely on that call having run first.
	 */
	Context							context;

	/**
	 * Receives "AD_DEBUG_BROADCAST_ACTION" intents while the fragment is started; the extra may be
	 * absent, and updateWaterfallInfo then lists every profile without marking one as just loaded.
	 */
	private BroadcastReceiver		waterfallUpdateReceiver	= new BroadcastReceiver()
															{
																@Override
																public void onReceive(Context context, Intent intent)
																{
																	CalldoradoLog.info(TAG, "waterfallUpdateReceiver");
																	AdProfileModel adProfileModel = (AdProfileModel) intent
																	    .getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA");
																	updateWaterfallInfo(adProfileModel);

																}
															};

	/**
	 * Bound in createContentView on releases before Lollipop and unbound in onStop; it hooks this
	 * fragment into the service for queue and status updates.
	 */
	private ServiceConnection		adServiceConnection			= new ServiceConnection()
																{
																	@Override
																	public final void onServiceConnected(ComponentName name, final IBinder binder)
																	{
																		CalldoradoLog.info(TAG, "binding to AdLoadingService to set debug ad info");
																		// This static flag gates onBufferIncoming and
																		// decides in onStop whether there is a binding to
																		// release.
																		DebugActivity.debugMode = true;
																		adLoadingService = ((AdLoadingBinder) binder).getService();
																		// Fills the queue listing straight away, so it does
																		// not wait for the first buffer event.
																		refreshQueueInfo();
																		updateStatusTexts(adLoadingService.getActiveWaterfallCount(),
																		        CalldoradoApplication.getInstance(context).getAdBuffer().size());
																		// Registered after the first refresh; from then on,
																		// buffer changes reach onBufferIncoming.
																		adLoadingService.setBufferListener(AdFragment.this);
																	}

																	@Override
																	public final void onServiceDisconnected(ComponentName name)
																	{
																		DebugActivity.debugMode = false;
																		CalldoradoLog.info(TAG, "unbinding from AdLoadingService");
																	}
																};


	/**
	 * Builds infoView, the two waterfall buttons and a counter summary. The counters are read once
	 * here, so the summary shows the values from when the page was built and does not refresh.
	 */
	private View createCountersView()
	{
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		infoView = new TextView(getContext());
		infoView.setTextColor(Color.BLACK);
		layout.addView(infoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		final Button showWaterfall = new Button(getContext());
		showWaterfall.setText("Set custom waterfall");
		showWaterfall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The intent is built before the null check; only starting the activity needs a
				// live context.
				Intent intent = new Intent(getContext(), WaterfallActivity.class);
				if (getContext() != null)
					getContext().startActivity(intent);
			}
		});

		final Button resetWaterfall = new Button(getContext());
		resetWaterfall.setText("Reset waterfall");
		resetWaterfall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Turns custom waterfalls off, overwrites the container's zone config with an
				// empty string and sends the init broadcast so a fresh ad list is requested.
				CalldoradoApplication application = CalldoradoApplication.getInstance(getActivity());
				application.getClientConfig().setUseCustomWaterfall(false);

				CalldoradoLog.info(TAG, "Requesting new ad list");
				application.getAdContainer().setZoneConfig("");
				AdRequestChain.sendInitBroadcast(context, TAG);
			}
		});


		// These are snapshots; later changes to clientConfig do not reach totalCounters.
		final int totalAftercallCounter = clientConfig.getTotalAftercallCounter();
		final int interstitialControllerRequestCounter = clientConfig.getTotalInterstitialControllerRequestCounter();
		final int interstitialDFPRequestCounter = clientConfig.getTotalInterstitialDFPRequestCounter();
		final int totalInterstitialFailed = clientConfig.getTotalInterstitialFailed();
		final int totalInterstitialSuccess = clientConfig.getTotalInterstitialSuccess();
		final int totalLoadscreenStarted = clientConfig.getTotalLoadscreenStarted();
		final int totalTimeouts = clientConfig.getInterstitialTimeoutCount();
		final int totalInterstitialsShown = clientConfig.getTotalInterstitialsShown();
		TextView totalCounters = new TextView(context);
		totalCounters.setTextColor(Color.BLACK);
		totalCounters.setText("\nTotal counters:\n"
		        + "TotalAftercallCounter="
		        + totalAftercallCounter
		        + "\n"
		        + "TotalInterstitialControllerRequestCounter="
		        + interstitialControllerRequestCounter
		        + "\n"
		        + "TotalInterstitialDFPRequestCounter="
		        + interstitialDFPRequestCounter
		        + "\n"
		        + "TotalInterstitialFailed="
		        + totalInterstitialFailed + "\n" + "TotalInterstitialSuccess=" + totalInterstitialSuccess + "\n" + "TotalLoadscreenStarted="
		        + totalLoadscreenStarted + "\n" + "TotalTimeouts=" + totalTimeouts + "\n" + "TotalInterstitialsShown=" + totalInterstitialsShown);

		layout.addView(totalCounters);
		return layout;
	}

	/**
	 * setupZoneSpinner must run before setupRecyclerView, because the latter reads zoneNames to
	 * pick the first zone's profiles.
	 */
	private View createWaterfallView()
	{

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		setupZoneSpinner();
		setupRecyclerView();
		Button addProfileButton = createAddProfileButton();

		LinearLayout waterfallLayout = new LinearLayout(context);
		waterfallLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Weights 9 and 1 split the row width roughly 90% to the list and 10% to the "+" button;
		// the row is 150dp tall.
		waterfallLayout.addView(recyclerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9f));
		waterfallLayout.addView(addProfileButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ViewUtils.dpToPx(context, 8), 0, ViewUtils.dpToPx(context, 8));

		layout.addView(spinner, params);
		layout.addView(waterfallLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 150)));

		return layout;
	}

	/**
	 * Always replaces zoneList with a new list; when the container has no zone list the result is
	 * empty rather than null.
	 */
	private void refreshZoneList()
	{
		zoneList = new AdZoneList();
		if (adContainer.getAdZoneList() != null)
		{
			for (AdZone adZone : adContainer.getAdZoneList())
			{
				// Only interstitial zones and the one named business zone can be edited here;
				// other zones in the container never appear in the spinner.
				if (adZone.getZoneName().contains("interstitial")
				        || adZone.getZoneName().equals("completed_in_phonebook_business_bottom"))
				{
					zoneList.add(adZone);
				}
			}
		}
	}


	/**
	 * Rebuilds zoneNames and a fresh adapter each call, so the spinner reflects the container
	 * after every zone change.
	 */
	private void setupZoneSpinner()
	{
		refreshZoneList();
		zoneNames = new ArrayList<String>();
		for (AdZone adZone : zoneList)
		{
			zoneNames.add(adZone.getZoneName());
		}
		// Added last so its index is zoneNames.size()-1; with no editable zones, the list holds
		// only this entry.
		zoneNames.add("+ New Zone");

		// The SpinnerAdapter calls back with the chosen position. For example, with two real
		// zones, size is 3: position 2 opens the add-zone dialog, while 0 or 1 goes to
		// onZoneSelected.
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, R.layout.cdo_item_waterfall_zone, zoneNames, (position) ->
		{
			// add new zone handler
			if (position == zoneNames.size() - 1)
			{
				showAddZoneDialog();
			}
			else
			{
				onZoneSelected(position);
			}
		});

		spinner.getBackground().setColorFilter(getResources().getColor(R.color.debug_text), PorterDuff.Mode.SRC_ATOP);
		spinner.setAdapter(spinnerAdapter);
		// The spinner's own selection listener (onItemSelected) also fires, separately from the
		// adapter callback above.
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Rebuilds the queue listing from the application's ad buffer: a header with the buffer
	 * length, then one line per AdResultSet; each line is also written to the log.
	 */
	private void refreshQueueInfo()
	{
		if (adLoadingService == null)
			return;

		// The previous listing is removed first, so repeated calls do not stack copies.
		if (queueLayout != null)
		{
			contentLayout.removeView(queueLayout);
			contentLayout.invalidate();

		}

		queueLayout = new LinearLayout(context);
		queueLayout.setOrientation(LinearLayout.VERTICAL);
		ArrayList<AdResultSet> buffer = CalldoradoApplication.getInstance(context).getAdBuffer();

		TextView infoView = new TextView(context);
		infoView.setTextColor(Color.BLACK);
		infoView.setText("\n" + "Ad queue buffer length is = " + buffer.size() + "\n");
		CalldoradoLog.info(TAG, "Ad queue buffer length is = " + buffer.size());
		queueLayout.addView(infoView);

		for (AdResultSet adResultSet : buffer)
		{
			TextView bufferItemText = new TextView(context);
			bufferItemText.setText("Ad buffer item = " + adResultSet.toDebugString(getContext()));

			CalldoradoLog.info(TAG, "Ad buffer item = " + adResultSet.toDebugString(getContext()));
			bufferItemText.setTextColor(Color.BLACK);
			queueLayout.addView(bufferItemText);
		}

		// Appending after the removal moves the listing to the end of contentLayout.
		contentLayout.addView(queueLayout);
		contentLayout.invalidate();
	}

	/**
	 * Reads one value from the "investigation_prefs" file. The three time keys are formatted as
	 * HH:mm:ss:SSS in the default locale, with "-" when the stored value is 0 or missing; the two
	 * text keys fall back to "". Any other key yields "".
	 */
	private String getInvestigationValue(String key)
	{
		SharedPreferences sharedPreferences = getDebugActivity().getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
		StringBuilder sb = new StringBuilder();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
		if ("INVESTIGATION_KEY_TRIGGER_NAME".equals(key))
		{
			sb.append(sharedPreferences.getString("INVESTIGATION_KEY_TRIGGER_NAME", ""));
		}
		else if ("INVESTIGATION_KEY_TRIGGER_TIME_START".equals(key))
		{
			long value = sharedPreferences.getLong("INVESTIGATION_KEY_TRIGGER_TIME_START", 0);
			sb.append(value != 0 ? simpleDateFormat.format(value) : "-");
		}
		else if ("INVESTIGATION_KEY_LATEST_CALL_START".equals(key))
		{
			long value = sharedPreferences.getLong("INVESTIGATION_KEY_LATEST_CALL_START", 0);
			sb.append(value != 0 ? simpleDateFormat.format(value) : "-");
		}
		else if ("INVESTIGATION_KEY_LATEST_CALL_END".equals(key))
		{
			long value = sharedPreferences.getLong("INVESTIGATION_KEY_LATEST_CALL_END", 0);
			sb.append(value != 0 ? simpleDateFormat.format(value) : "-");
		}
		else if ("INVESTIGATION_KEY_WATERFALL_ERROR".equals(key))
		{
			sb.append(sharedPreferences.getString("INVESTIGATION_KEY_WATERFALL_ERROR", ""));
		}
		return sb.toString();
	}

	/**
	 * Builds one line per profile: the provider name upper-cased and bold, then the status
	 * coloured by outcome, then the optional fields. For example, provider "abc" with status
	 * SUCCESS, start and end "-", duration "120", no network, kbps 0 and no loadedFrom gives "ABC:
	 * SUCCESS d=120ms." followed by a newline.
	 */
	private SpannableStringBuilder formatAdProfile(AdProfileModel adProfileModel)
	{
		SpannableStringBuilder sbConfig = new SpannableStringBuilder();
		CalldoradoLog.debug(TAG, adProfileModel.toString());

		Spannable strModel = new SpannableString(adProfileModel.getProviderName().toUpperCase());
		strModel.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getProviderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sbConfig.append(strModel);
		sbConfig.append(": ");

		// The status colours are: SUCCESS green and bold, any status beginning with FAILED red and
		// bold, NOT_REQUESTED blue, IN_TRANSIT black and bold, and anything else plain black.
		Spannable strStatus = new SpannableString(adProfileModel.getStatus());
		if (adProfileModel.getStatus().equals(String.valueOf(AdStatus.SUCCESS)))
		{
			strStatus.setSpan(new ForegroundColorSpan(Color.GREEN), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strStatus.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().startsWith(String.valueOf(AdStatus.FAILED)))
		{
			strStatus.setSpan(new ForegroundColorSpan(Color.RED), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strStatus.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().equals(String.valueOf(AdStatus.NOT_REQUESTED)))
		{
			strStatus.setSpan(new ForegroundColorSpan(Color.BLUE), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().equals(String.valueOf(AdStatus.IN_TRANSIT)))
		{
			strStatus.setSpan(new ForegroundColorSpan(Color.BLACK), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strStatus.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else
		{
			strStatus.setSpan(new ForegroundColorSpan(Color.BLACK), 0, adProfileModel.getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		sbConfig.append(strStatus);

		// "-" marks an unset time, so those fields are left out instead of printed as "s=-".
		if (!"-".equals(adProfileModel.getStartTime()))
		{
			sbConfig.append(", s=").append(adProfileModel.getStartTime());
		}
		if (!"-".equals(adProfileModel.getEndTime()))
		{
			sbConfig.append(" e=").append(adProfileModel.getEndTime());
		}
		if (!"-".equals(adProfileModel.getDuration()))
		{
			sbConfig.append(" d=").append(adProfileModel.getDuration()).append("ms.");
		}
		if (adProfileModel.getNetwork() != null)
		{
			sbConfig.append(", n=").append(adProfileModel.getNetwork());
		}

		// A kbps value of 0 is treated as unmeasured and omitted.
		if (adProfileModel.getKbps() != 0)
		{
			sbConfig.append(", kbps=").append(String.valueOf(adProfileModel.getKbps()));
		}

		if (adProfileModel.getLoadedFrom() != null)
		{
			sbConfig.append(", loadedFrom=").append(String.valueOf(adProfileModel.getLoadedFrom()));
		}

		// The trailing newline puts each profile on its own line when the results are
		// concatenated.
		sbConfig.append("\n");

		return sbConfig;
	}

	/**
	 * Works only when the container has the default zone; otherwise infoView is left as it was. It
	 * always shows the default zone, not the spinner's choice, and points the adapter at that
	 * zone's list as well.
	 */
	private void updateWaterfallInfo(AdProfileModel adProfileModel)
	{
		if (adContainer != null && adContainer.getAdZoneList() != null && adContainer.getAdZoneList().getZone(AdZoneNames.getDefaultZone()) != null)
		{
			final AdProfileList adProfileList = adContainer.getAdZoneList().getZone(AdZoneNames.getDefaultZone()).getAdProfileList();
			this.adProfileList = adProfileList;
			adapter.setProfileList(this.adProfileList);
			CalldoradoLog.info(TAG, "adProfileModels size = " + adProfileList.size());
			infoView.setText("");


			SpannableStringBuilder sbConfig = new SpannableStringBuilder();

			// The header shows the zone, the latest call start and end, and the waterfall trigger
			// with its start time, all read from the investigation prefs.
			sbConfig.append("Zone=").append(AdZoneNames.getDefaultZone()).append("\n");
			sbConfig.append("Latest call start = ").append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_START"))
			    .append(", end = ").append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_END")).append("\n");
			sbConfig.append("Waterfall trigger=").append(getInvestigationValue("INVESTIGATION_KEY_TRIGGER_NAME")).append(" at ")
			    .append(getInvestigationValue("INVESTIGATION_KEY_TRIGGER_TIME_START")).append("\n");

			// The error line appears only when a non-empty error is stored.
			if (!TextUtils.isEmpty(getInvestigationValue("INVESTIGATION_KEY_WATERFALL_ERROR")))
			{
				sbConfig.append("Waterfall error=").append(getInvestigationValue("INVESTIGATION_KEY_WATERFALL_ERROR"))
				    .append("\n");
			}

			// Becomes true only when the profile matching the broadcast model's unique id has
			// status "SUCCESS"; only then are the ad type and size lines added.
			boolean adJustLoaded = false;
			for (AdProfileModel profile : adProfileList)
			{
				// A null incoming model never matches, so every non-null profile goes through the
				// plain branch below.
				if (profile != null && adProfileModel != null && profile.getUniqueId() != null
				        && profile.getUniqueId().equals(adProfileModel.getUniqueId()))
				{
					sbConfig.append(formatAdProfile(profile));
					if (profile.getStatus().equals("SUCCESS"))
					{
						adJustLoaded = true;
					}
				}
				else if (profile != null)
				{
					sbConfig.append(formatAdProfile(profile));
				}
				else
				{
					CalldoradoLog.error(TAG, "adProfileModel==null, not updating");
				}
			}
			if (adJustLoaded)
			{
				String metaText = "\nAd type loaded: " + adProfileModel.getAdType();

				// A width of -1 prints "Dynamic_height"; otherwise it prints width X height, for
				// example 320 and 50 give "320X50".
				String adSize = adProfileModel.adWidth == -1 ? "Dynamic_height" : adProfileModel.adWidth + "X"
				        + adProfileModel.adHeight;

				String adSizeStr = "\nAd size loaded: " + adSize;


				if (!adProfileModel.getAdType().isEmpty())
				{
					sbConfig.append(metaText);
				}
				// A width of 0 means no size was recorded, so the size line is skipped.
				if (adProfileModel.adWidth != 0)
				{
					sbConfig.append(adSizeStr);
				}

			}
			infoView.setText(sbConfig, TextView.BufferType.SPANNABLE);
			infoView.invalidate();
		}
	}

	/**
	 * Marks the chosen name as selected in the container, then rebuilds zoneList and the spinner.
	 * The adapter shows the first entry of zoneList, or an empty list when no zone passes the
	 * filter.
	 */
	private void onZoneSelected(int position)
	{
		String selected = zoneNames.get(position);
		adContainer.getAdZoneList().selectZone(selected);

		refreshZoneList();

		setupZoneSpinner();
		if (zoneList.size() > 0)
		{
			adProfileList = zoneList.get(0).getAdProfileList();
			adapter.setProfileList(adProfileList);
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.setProfileList(new AdProfileList());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The "Ads" page name goes into the arguments under PAGE_NAME_KEY, matching getPageName.
	 */
	public static AdFragment newInstance()
	{
		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Ads");
		AdFragment fragment = new AdFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Offers the default zone and four interstitial zones, minus those already in zoneList.
	 * Picking one adds a new AdZone to the container and rebuilds the spinner; cancelling goes
	 * back to the container's first zone.
	 */
	private void showAddZoneDialog()
	{
		final List<String> zoneOptions = new ArrayList<String>();
		zoneOptions.add(AdZoneNames.getDefaultZone());
		zoneOptions.add("aftercall_enter_interstitial");
		zoneOptions.add("aftercall_exit_interstitial");
		zoneOptions.add("settings_enter_interstitial");
		zoneOptions.add("settings_exit_interstitial");

		final List<String> existingZones = new ArrayList<String>();
		for (AdZone adZone : zoneList)
		{
			existingZones.add(adZone.getZoneName());
		}

		// Removing existing names keeps a zone from being offered, and added, twice.
		zoneOptions.removeAll(existingZones);

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		final View dialogView = getLayoutInflater().inflate(R.layout.cdo_list, null);

		dialog.setView(dialogView);
		dialog.setTitle("Add zone");

		final ListView listView = dialogView.findViewById(R.id.listView1);

		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, zoneOptions);

		listView.setAdapter(zoneAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The zoneNames.add below is overwritten at once, because setupZoneSpinner
				// rebuilds zoneNames from the refreshed zoneList.
				adContainer.getAdZoneList().add(new AdZone(zoneOptions.get(position)));
				zoneNames.add(zoneOptions.get(position));
				setupZoneSpinner();

				// If the new zone passes the filter it is the last real zone, at index size-2. For
				// example, two existing zones give [z1, z2, new, "+ New Zone"], and index 2 is
				// selected.
				if (zoneNames.size() > 1)
				{
					adProfileList = zoneList.get(zoneNames.size() - 2).getAdProfileList();
					spinner.setSelection(zoneNames.size() - 2);
				}

				adapter.setProfileList(adProfileList);
				dialog.dismiss();
			}
		});

		// Cancelling leaves the spinner on the sentinel entry, so this resets the view to index 0,
		// as long as the container has any zone.
		dialog.setOnCancelListener(di ->
		{
			if (adContainer.getAdZoneList().size() > 0)
			{
				adProfileList = adContainer.getAdZoneList().get(0).getAdProfileList();
				adapter.setProfileList(adProfileList);
				adapter.notifyDataSetChanged();
				spinner.setSelection(0);
			}

		});


		dialog.show();


	}

	/**
	 * Row for a custom ad request delay. The checkbox shows or hides the number field. A stored
	 * delay of 0 starts unchecked with the field hidden and a hint shown; a non-zero delay starts
	 * checked with the value filled in.
	 */
	private View createRequestDelayView()
	{
		LinearLayout layout = new LinearLayout(getDebugActivity());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		AppCompatActivity debugActivity = getDebugActivity();
		// 5dp is converted to pixels and rounded up; for example, density 1.5 gives 7.5, which
		// becomes 8px. Without an activity the padding is 0.
		layout.setPadding(debugActivity != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, debugActivity.getResources().getDisplayMetrics())) : 0, 0, 0, 0);

		TextView timeView = new TextView(getDebugActivity());

		timeView.setText("Ad request delay");
		timeView.setTextColor(Color.BLACK);


		long customDelayTime = clientConfig.getAdRequestDelay();

		EditText timeInput = new EditText(getDebugActivity());

		if (customDelayTime == 0)
		{
			timeInput.setHint("(0=default)");
		}
		else
		{
			timeInput.setText(String.valueOf(customDelayTime));
		}
		timeInput.setTextColor(Color.BLACK);
		timeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeInput.setBackgroundResource(R.drawable.cdo_edit_underline);

		CheckBox customTimeCheckBox = new CheckBox(getDebugActivity());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			customTimeCheckBox.setTextAppearance(R.style.CheckBoxStyleCdo);
		}
		else
		{
			customTimeCheckBox.setTextAppearance(getDebugActivity(), R.style.CheckBoxStyleCdo);
		}

		// Use the system's holo dark checkbox drawable
		Resources r = Resources.getSystem();
		// getIdentifier looks the drawable up by name in the system package at run time, because
		// it is not part of the public resource constants.
		int id = r.getIdentifier("btn_check_holo_dark", "drawable", "android");
		customTimeCheckBox.setButtonDrawable(id);

		// Unchecking both hides the field and stores 0, so a hidden field never leaves a custom
		// delay active.
		customTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton checkBox, boolean isChecked)
			{
				if (isChecked)
				{
					timeInput.setVisibility(View.VISIBLE);
				}
				else
				{
					clientConfig.setAdRequestDelay(0L);
					timeInput.setVisibility(View.GONE);
				}
			}
		});

		// The listener is already attached, so setChecked(true) runs it too; it only sets the
		// field to visible, which matches the line that follows.
		if (customDelayTime == 0)
		{
			customTimeCheckBox.setChecked(false);
			timeInput.setVisibility(View.GONE);
		}
		else
		{
			customTimeCheckBox.setChecked(true);
			timeInput.setVisibility(View.VISIBLE);
		}
		// The watcher is added after the initial setText, so pre-filling the stored value does not
		// write it back to clientConfig.
		timeInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// When the field is emptied the label is hidden and nothing is stored. Otherwise
				// the digits (the input type only allows numbers) are saved as the new delay on
				// every edit.
				if (s.length() == 0)
				{
					timeView.setVisibility(View.GONE);

				}
				else
				{
					clientConfig.setAdRequestDelay(Long.valueOf(timeInput.getText().toString()));


				}
			}
		});


		layout.addView(timeView);
		layout.addView(customTimeCheckBox);
		layout.addView(timeInput);

		return layout;
	}

	/**
	 * Two buttons switch clientConfig's load type between 4 ("Load Always") and 3 ("Load on
	 * call"). The button for the current type is disabled. The interval row (label, field and Ok)
	 * is shown only for type 4.
	 */
	private View createLoadIntervalView()
	{
		LinearLayout holderLayout = new LinearLayout(context);
		holderLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		final Button loadAlwaysBtn = new Button(context);
		loadAlwaysBtn.setText("Load Always");
		final Button loadOnCallBtn = new Button(context);
		loadOnCallBtn.setText("Load on call");
		if (clientConfig.getLoadType() == 4)
		{
			loadOnCallBtn.setEnabled(true);
			loadAlwaysBtn.setEnabled(false);
		}
		else
		{
			loadOnCallBtn.setEnabled(false);
			loadAlwaysBtn.setEnabled(true);
		}

		TextView timeView = new TextView(context);

		timeView.setText("Load intervals: (sec)");
		timeView.setTextColor(Color.BLACK);

		final EditText timeInput = new EditText(getContext());

		timeInput.setHint("(0=default)");

		timeInput.setTextColor(Color.BLACK);

		final Button btnOk = new Button(getContext());

		btnOk.setText("Ok");

		// Saves the interval only when the text is non-empty and numeric. Before Lollipop it also
		// pushes the value to a running AdLoadingService; from Lollipop on, it only stores it in
		// clientConfig and shows a toast.
		btnOk.setOnClickListener(view ->
		{
			final String timeText = timeInput.getText().toString();
			if (!TextUtils.isEmpty(timeText))
			{
				if (ViewUtils.isNumeric(timeText))
				{
					clientConfig.setDebugAdTimeout(Long.valueOf(timeText));
					CalldoradoLog.info(TAG, "time = " + timeText);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
					{


						Intent bindIntent = new Intent(context, AdLoadingService.class);
						// This connection is not kept; it unbinds itself once the timeout is set.
						context.bindService(bindIntent, new ServiceConnection()
						{
							@Override
							public final void onServiceConnected(ComponentName name, final IBinder binder)
							{
								CalldoradoLog.info(TAG, "binding to AdLoadingService to set debug time");
								CalldoradoLog.info(TAG, "clientConfig.getDebugAdTimeout() = " + clientConfig.getDebugAdTimeout());
								DebugActivity.debugMode = true;
								AdLoadingService service = ((AdLoadingBinder) binder).getService();
								service.setDebugTimeout(clientConfig.getDebugAdTimeout());
								Toast.makeText(context, "Debug time updated = " + timeText, Toast.LENGTH_SHORT).show();
								updateStatusTexts(service.getActiveWaterfallCount(), CalldoradoApplication.getInstance(context).getAdBuffer().size());
								// Unbinding from inside onServiceConnected releases the binding
								// once the value has been delivered.
								context.unbindService(this);
							}

							@Override
							public final void onServiceDisconnected(ComponentName name)
							{
								DebugActivity.debugMode = false;
								CalldoradoLog.info(TAG, "unbinding from AdLoadingService");
							}
						}, Context.BIND_AUTO_CREATE);


					}
					else
					{
						Toast.makeText(getDebugActivity(), "Can't be after lollipop", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		// The two handlers keep three things in sync: the stored type, the interval row's
		// visibility, and which button is enabled.
		loadAlwaysBtn.setOnClickListener(view ->
		{
			clientConfig.setLoadType(4);
			layout.setVisibility(LinearLayout.VISIBLE);
			loadOnCallBtn.setEnabled(true);
			loadAlwaysBtn.setEnabled(false);
		});

		loadOnCallBtn.setOnClickListener(view ->
		{
			clientConfig.setLoadType(3);
			layout.setVisibility(LinearLayout.GONE);
			loadOnCallBtn.setEnabled(false);
			loadAlwaysBtn.setEnabled(true);
		});

		// Weight 1 with width 0 shares the row equally, three ways in the interval row and two
		// ways in the button row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		LinearLayout.LayoutParams paramAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.addView(timeView, param);
		layout.addView(timeInput, param);
		layout.addView(btnOk, param);
		// The initial visibility uses the same rule as the buttons, so the page opens matching the
		// stored type.
		layout.setVisibility(clientConfig.getLoadType() == 4 ? LinearLayout.VISIBLE : LinearLayout.GONE);
		buttonLayout.addView(loadAlwaysBtn, param);
		buttonLayout.addView(loadOnCallBtn, param);

		holderLayout.addView(buttonLayout, paramAll);
		holderLayout.addView(layout, paramAll);

		return holderLayout;
	}

	/**
	 * The "+" button next to the waterfall list adds a provider to the zone selected in the
	 * spinner.
	 */
	private Button createAddProfileButton()
	{
		Button add = new Button(context);
		add.setText("+");
		add.setTextColor(Color.GREEN);
		add.setBackgroundColor(Color.rgb(195, 197, 201));
		add.setTextSize(32);
		// zoneNames always holds the sentinel entry, so there is always a selected item to test.
		add.setOnClickListener(view ->
		{
			// Zone currently selected in the spinner
			String selectedZone = (String) spinner.getSelectedItem();
			// add a provider unless the new-zone entry is selected
			if (!selectedZone.contains("New"))
			{
				showAddProviderDialog();
			}
		});
		return add;
	}

	/**
	 * A button requests an ad with the CALL trigger and shows the result in adFrameLayout below
	 * it. A progress bar stands in until the loader's callback runs; the callback re-enables the
	 * button whether or not an ad came back.
	 */
	private View createRequestAdView()
	{
		LinearLayout adLayout = new LinearLayout(getDebugActivity());
		adLayout.setOrientation(LinearLayout.VERTICAL);
		adFrameLayout = new FrameLayout(getDebugActivity());

		Button button = new Button(getDebugActivity());
		button.setText("Request waterfall ad");
		button.setTextColor(Color.WHITE);
		button.setOnClickListener((view) ->
		{
			// Read by the layout listener below, so the scroll happens only for the layout that
			// follows this request.
			waitingForAd = true;
			button.setEnabled(false);
			button.setTextColor(Color.GRAY);

			// Temporarily add loading indicator
			final ProgressBar progressBar = new ProgressBar(getDebugActivity());

			adFrameLayout.addView(progressBar);
			adFrameLayout.invalidate();

			new AdLoader(getDebugActivity(), (adResultSet) ->
			{
				button.setEnabled(true);
				button.setTextColor(Color.WHITE);
				adFrameLayout.removeView(progressBar);
				adFrameLayout.invalidate();

				if (adResultSet == null)
				{
					CalldoradoLog.info(TAG, "adResultSet is null..returning");
					return;
				}
				// A view can only have one parent in Android, so the ad view is detached from any
				// previous container before being added here.
				ViewGroup adView = adResultSet.getAdProvider().getAdView();
				if (adView != null && adFrameLayout != null)
				{
					ViewGroup parent = (ViewGroup) adView.getParent();
					if (parent != null)
					{
						parent.removeView(adView);
					}
					CalldoradoLog.info(TAG, "adView=" + adView.toString());
					CalldoradoLog.info(TAG, "adView dim = " + adView.getWidth() + "," + adView.getHeight());

					adFrameLayout.removeAllViews();

					// This listener is never removed; it scrolls only while waitingForAd is true,
					// which limits it to one scroll per request.
					adFrameLayout.getViewTreeObserver()
					    .addOnGlobalLayoutListener(() ->
					    {
						    if (waitingForAd)
						    {
							    waitingForAd = false;
							    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						    }
					    });
					adFrameLayout.addView(adView);
				}
				else
				{
					CalldoradoLog.error(TAG, "adView or adLayoutContainer is null" + "    " + "adView = null? " + (adView == null)
					        + "," + "       " + " adLayoutContainer = null? " + (adFrameLayout == null));
				}
			}, AdResultSet.Trigger.CALL);

			// Scrolls right away so the progress bar is visible while loading.
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		});

		adLayout.addView(button);
		adLayout.addView(adFrameLayout);

		return adLayout;
	}

	/**
	 * Row with a button that, from Oreo on, cancels the scheduled ad-loading jobs for the
	 * END_CALL, CALL and RECOVERED triggers; on older releases the button does nothing.
	 */
	private View createDestroyWaterfallView()
	{
		LinearLayout layout = new LinearLayout(getDebugActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setText("\n" + "Waterfalls:");
		text.setTypeface(Typeface.DEFAULT_BOLD);

		Button button = new Button(getDebugActivity());
		button.setText("Destroy waterfall");
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					JobScheduler jobScheduler = (JobScheduler) getDebugActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
					// Each cancel has its own try, so a failure for one trigger still lets the
					// other two be cancelled.
					try
					{
						jobScheduler.cancel(AdLoadingJobService.getJobId(AdResultSet.Trigger.END_CALL));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					try
					{
						jobScheduler.cancel(AdLoadingJobService.getJobId(AdResultSet.Trigger.CALL));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					try
					{
						jobScheduler.cancel(AdLoadingJobService.getJobId(AdResultSet.Trigger.RECOVERED));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});



		layout.addView(text);
		layout.addView(button);

		return layout;
	}

	/**
	 * cmdIdText is invalidated here but its text is never changed.
	 */
	final void updateStatusTexts(int activeWaterfalls, int bufferSize)
	{
		// Called from both service connections, with the service's active waterfall count and the
		// application buffer's size.
		activeWaterfallsText.setText("Active waterfalls = " + activeWaterfalls);
		bufferSizeText.setText("Buffersize = " + bufferSize);
		activeWaterfallsText.invalidate();
		bufferSizeText.invalidate();
		cmdIdText.invalidate();
	}


	@Override
	public String getPageName()
	{
		return "Ads";
	}

	@Override
	public void refreshContent()
	{

	}

	/**
	 * No layout resource is used; the whole view tree is built in createContentView.
	 */
	@Override
	protected int getLayoutId()
	{
		return View.NO_ID;
	}




	public void createActiveWaterfallsText()
	{
		activeWaterfallsText = new TextView(context);
		activeWaterfallsText.setText("Active waterfalls");
		activeWaterfallsText.setTextColor(Color.BLACK);
	}

	/**
	 * A fixed comma-separated list of ad library coordinates is shown one per line by replacing
	 * each comma with a newline.
	 */
	public View createProvidersView()
	{
		TextView providersView = new TextView(context);
		providersView.setTextColor(Color.BLACK);
		String providersAsString = "Ad providers: \n";
		String providers = "com.google.android.gms:play-services-ads:18.3.0,com.facebook.android:audience-network-sdk:5.6.1,com.mopub:mopub-sdk-banner:5.4.1,com.smaato:soma:9.1.3,com.mopub:mopub-sdk-native-video:5.4.1"
		        .replace(",", "\n");
		providersAsString += providers;
		providersView.setText(providersAsString);
		return providersView;
	}


	public void createBufferSizeText()
	{
		bufferSizeText = new TextView(context);
		bufferSizeText.setText("Buffersize");
		bufferSizeText.setTextColor(Color.BLACK);
	}

	public View createServiceCmdView()
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		cmdIdText = new TextView(context);
		cmdIdText.setText("Ad loading service start cmd ID = 0");
		cmdIdText.setTextColor(Color.BLACK);

		layout.addView(cmdIdText);
		return layout;
	}

	/**
	 * Creates the horizontal waterfall list for the first real zone, or an empty list when
	 * zoneNames holds only the sentinel. It also wires drag-to-reorder through ItemTouchHelper and
	 * WaterfallTouchCallback.
	 */
	public void setupRecyclerView()
	{
		// A size above 1 means at least one real zone exists besides the sentinel entry.
		if (zoneNames.size() > 1)
		{
			adProfileList = adContainer.getAdZoneList().getZone(zoneNames.get(0)).getAdProfileList();
		}
		else
		{
			adProfileList = new AdProfileList();
		}


		// The drag callback uses touchHelper, which is assigned further down; that works because
		// drags can only begin after attachToRecyclerView.
		adapter = new RecyclerListAdapter(context, adProfileList, new WaterfallItemListener()
		{
			@Override
			public void onStartDrag(RecyclerView.ViewHolder viewHolder)
			{
				touchHelper.startDrag(viewHolder);
			}


		}, 1);

		recyclerView = new RecyclerView(context);
		recyclerView.setHasFixedSize(true);

		recyclerView.setAdapter(adapter);

		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		WaterfallTouchCallback callback = new WaterfallTouchCallback(adapter);
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);

		// If scrolling the horizontal recyclerview, make the outer scrollview
		// ignore scrolling
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
		{
			// On every touch, the list asks its ancestors not to intercept, so the outer
			// ScrollView does not take horizontal drags. Returning false lets the RecyclerView
			// keep handling the events itself.
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
			{
				// The grandparent is the column built in createWaterfallView;
				// requestDisallowInterceptTouchEvent passes the request up the view tree to the
				// ScrollView.
				ViewParent rootScrollView = rv.getParent().getParent();
				rootScrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e)
			{

			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
			{

			}
		});


		recyclerView.setBackgroundColor(Color.rgb(242, 244, 247));
	}

	/**
	 * Selecting the sentinel does nothing here, because the adapter callback opens the add-zone
	 * dialog instead; any other position shows that zone's profiles.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (!zoneNames.get(position).contains("New"))
		{
			adProfileList = adContainer.getAdZoneList().getZone(zoneNames.get(position)).getAdProfileList();
			adapter.setProfileList(adProfileList);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{

	}

	/**
	 * The list of providers offered depends on the selected zone: zones whose name contains
	 * "interstitial" (any case) get the interstitial array, others the default array. The chosen
	 * provider is appended to that zone's profile list in the container.
	 */
	private void showAddProviderDialog()
	{
		// The zone is captured when the dialog opens, so the click handler adds to that zone even
		// if the spinner changes meanwhile.
		final String selectedZone = zoneNames.get(spinner.getSelectedItemPosition());
		String[] providers;

		if (selectedZone.toLowerCase().contains("interstitial"))
		{
			providers = getResources().getStringArray(R.array.interstitial_items);
		}
		else
		{
			providers = getResources().getStringArray(R.array.default_items);
		}

		final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		final View dialogView = getLayoutInflater().inflate(R.layout.cdo_list, null);

		dialog.setView(dialogView);
		dialog.setTitle("Add provider");

		final ListView listView = dialogView.findViewById(R.id.listView1);

		ArrayAdapter<String> providerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, providers);

		listView.setAdapter(providerAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (adapter != null)
				{
					AdProfileModel adProfileModel = new AdProfileModel(providers[position]);

					// Profiles added to interstitial zones are typed INTERSTITIAL; others keep the
					// type the AdProfileModel constructor gives them.
					if (selectedZone.toLowerCase().contains("interstitial"))
					{
						adProfileModel.setAdType("INTERSTITIAL");
					}
					adContainer.getAdZoneList().getZone(selectedZone).getAdProfileList().add(adProfileModel);
					refreshZoneList();
					adProfileList = adContainer.getAdZoneList().getZone(selectedZone).getAdProfileList();

					adapter.setProfileList(adProfileList);
					adapter.notifyDataSetChanged();
					// Scrolls to the new last item so the added provider is visible.
					recyclerView.smoothScrollToPosition(adProfileList.size() - 1);
				}
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Each resume resets the list to the first real zone's profiles, or to an empty list when
	 * there is none.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (zoneNames != null && zoneNames.size() > 1)
		{
			adProfileList = adContainer.getAdZoneList().getZone(zoneNames.get(0)).getAdProfileList();
		}
		else
		{
			adProfileList = new AdProfileList();
			while (adProfileList.size() > 0)
			{
				adProfileList.remove(0);
			}

		}

		adapter.setProfileList(adProfileList);
	}

	/**
	 * Paired with the unregister in onStop, so broadcasts are handled only while the fragment is
	 * started.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		LocalBroadcastManager.getInstance(context).registerReceiver(waterfallUpdateReceiver,
		        new IntentFilter("AD_DEBUG_BROADCAST_ACTION"));
	}

	@Override
	public void onStop()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(waterfallUpdateReceiver);
		// Only releases the binding when debugMode is set and the release is older than Lollipop,
		// the only case in which createContentView binds the service.
		if (DebugActivity.debugMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			context.unbindService(adServiceConnection);
			DebugActivity.debugMode = false;
		}
		super.onStop();
	}

	/**
	 * Builds the whole page. The order matters: context, container and config are set first;
	 * createWaterfallView runs before createCountersView; and both run before updateWaterfallInfo,
	 * which uses the adapter and infoView.
	 */
	@Override
	protected View createContentView(View inflatedView)
	{
		context = getContext();
		application = CalldoradoApplication.getInstance(context);
		adContainer = application.getAdContainer();
		// Later code calls getAdZoneList() without a null check, so an empty container and list
		// are put in place here first, before the server sent any.
		if (adContainer == null)
			adContainer = new AdContainer();
		if (adContainer.getAdZoneList() == null)
			adContainer.setAdZoneList(new AdZoneList());
		clientConfig = application.getClientConfig();
		spinner = new Spinner(context);

		// The service is bound only on releases before Lollipop; on later releases
		// adLoadingService stays null and no queue listing is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			Intent bindIntent = new Intent(context, AdLoadingService.class);
			context.bindService(bindIntent, adServiceConnection, Context.BIND_AUTO_CREATE);
		}

		scrollView = new ScrollView(context);
		// Height 0 with weight 2 lets the scroll view take its share of a vertical parent. The
		// 20dp top margin is rounded up; for example, density 2.0 gives 40px.
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
		scrollViewParams.topMargin = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics()))
				: 0;
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(scrollViewParams);



		LinearLayout verticalLayout = new LinearLayout(context);
		verticalLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 8dp side margins apply to contentLayout when it is added to verticalLayout below.
		layoutParams.setMargins(ViewUtils.dpToPx(context, 8), 0, ViewUtils.dpToPx(context, 8), 0);

		contentLayout.addView(createDestroyWaterfallView());
		contentLayout.addView(createWaterfallView());

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentParams);

		contentLayout.addView(createCountersView());
		contentLayout.addView(createSeparator());
		contentLayout.addView(createServiceCmdView());
		contentLayout.addView(createSeparator());

		createActiveWaterfallsText();
		createBufferSizeText();

		contentLayout.addView(activeWaterfallsText);
		contentLayout.addView(bufferSizeText);

		contentLayout.addView(createSeparator());
		contentLayout.addView(createProvidersView());
		contentLayout.addView(createSeparator());
		contentLayout.addView(createLoadIntervalView());
		contentLayout.addView(createSeparator());

		// The hosting activity's intent can carry a profile under the same key the broadcast uses;
		// it is null when absent, which updateWaterfallInfo accepts.
		AdProfileModel adProfileModel = (AdProfileModel) getActivity().getIntent()
		        .getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA");

		updateWaterfallInfo(adProfileModel);


		verticalLayout.addView(contentLayout, layoutParams);
		verticalLayout.addView(createRequestAdView());
		verticalLayout.addView(createSeparator());
		verticalLayout.addView(createRequestDelayView());
		verticalLayout.addView(createSeparator());

		// The request-ad and delay rows sit below contentLayout inside the same scroll view, so
		// fullScroll(FOCUS_DOWN) reaches the ad frame.
		scrollView.addView(verticalLayout);
		return scrollView;
	}

	@Override
	public void onBufferIncoming()
	{
		CalldoradoLog.info(TAG, "onBufferIncoming");
		// debugMode is set only by the service connections, so buffer events are ignored when no
		// binding is active.
		if (DebugActivity.debugMode)
		{
			refreshQueueInfo();
		}
	}

}
