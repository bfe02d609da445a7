/*
 * Base screen that loads an interstitial ad for a zone and shows it while the screen is resumed,
 * with helpers for lock, screen and launcher state. loadInterstitial asks InterstitialController
 * for the ad. Its success callback sets mInterstitialLoaded and calls tryShowInterstitial if
 * resumed, and its failure callback sets mInterstitialFailed. An InterstitialTimeoutTask polls
 * these same flags and gives up after a retry limit. tryShowInterstitial shows mLoadingLayout,
 * waits 500 ms, then shows the loader's interstitial and hides the layout on dismissal. A receiver
 * registered in onCreate and unregistered in onDestroy forwards user-present broadcasts to an
 * optional LoadListener.
 */
package com.calldorado.android.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.interstitial.InterstitialController;
import com.calldorado.android.ad.interstitial.InterstitialEventListener;
import com.calldorado.android.ad.interstitial.InterstitialSerialLoader;
import com.calldorado.android.ad.interstitial.InterstitialStatusListener;

public class BaseActivity extends AppCompatActivity
{
	public interface LoadListener
	{
		void onUserPresent();
	}
	
	public class UserPresentReceiver extends BroadcastReceiver
	{
		private final String TAG = UserPresentReceiver.class.getSimpleName();
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The filter also admits ACTION_SCREEN_ON, but only user-present broadcasts reach the
			// listener.
			if (intent.getAction() != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
			{
				CalldoradoLog.d(TAG, "onReceive: ACTION_USER_PRESENT");
				if (mLoadListener != null)
				{
					mLoadListener.onUserPresent();
				}
			}
		}
	}
	
	static final String TAG = "BaseActivity";
	/**
	 * Read from the client config in onCreate; caps how many one-second retries
	 * InterstitialTimeoutTask makes.
	 */
	int mMaxRetries;
	private KeyguardManager mKeyguardManager;
	private PowerManager mPowerManager;
	private final long mTimeoutMillis = 1000;
	
	int mRetryCount = 0;
	protected boolean mInterstitialLoaded = false;
	/**
	 * Set by the load listener's failure callback or by the timeout task; once true,
	 * tryShowInterstitial stops before showing.
	 */
	protected boolean mInterstitialFailed = false;
	protected boolean mResumed = false;
	
	protected boolean mInterstitialShown = false;
	
	protected LinearLayout mLoadingLayout;
	
	private UserPresentReceiver mUserPresentReceiver = new UserPresentReceiver();
	private BaseActivity.LoadListener mLoadListener;
	
	protected final boolean isDeviceLockedOrIdle()
	{
		// Fetches its own KeyguardManager, so this check does not depend on onCreate; the screen
		// check in the else branch still uses mPowerManager.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
				Context.KEYGUARD_SERVICE);
		boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
		CalldoradoLog.d(TAG, "inKeyguardRestrictedInputMode = " + String.valueOf(inKeyguardRestrictedInputMode));
		
		if (inKeyguardRestrictedInputMode)
		{
			// it is locked
			return true;
		}
		else
		{
			// unlocked: idle when the screen is off
			return !isScreenOn();
		}
	}
	
	public final LoadListener getLoadListener()
	{
		return mLoadListener;
	}
	
	public final void setLoadListener(LoadListener loadListener)
	{
		this.mLoadListener = loadListener;
	}
	
	protected final void tryShowInterstitial(final String cdoInterstitialZone)
	{
		// Check if interstitial is loaded and if we haven't shown it
		if (
				mInterstitialLoaded
		)
		{
			// Looks up the loader for this zone; a zone with no loader, no interstitial or an
			// already shown one takes the else branch that hides the loading layout.
			final InterstitialSerialLoader loader = InterstitialController.getInstance(this).getLoaders().getLoader(cdoInterstitialZone);
			// This proceeds only while the zone's loaded interstitial has not been shown yet.
			if (loader != null &&
					loader.getInterstitial() != null &&
					!loader.getInterstitial().isShown())
			{
				// Checked after the loader checks, so a failed load returns here and leaves the
				// layout's visibility as it is.
				if (mInterstitialFailed)
				{
					CalldoradoLog.w(TAG, "Interstitial already failed, skipping onResume tries");
					return;
				}
				
				CalldoradoLog.d(TAG, "Setting interstitial loading layout visible");
				if (mLoadingLayout != null)
				{
					mLoadingLayout.setVisibility(View.VISIBLE);
				}
				
				// The 500 ms delay keeps the loading layout on screen before the loader is asked
				// for a result; the no-argument Handler posts to the calling thread's looper.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (loader != null)
						{
							if (loader.hasInterstitialResult())
							{
								CalldoradoLog.d(TAG, " isl has a result");
								loader.setEventListener(new InterstitialEventListener()
								{
									@Override
									public void onInterstitialShown()
									{
									
									}
									
									@Override
									public void onInterstitialError(int i)
									{
									
									}
									
									@Override
									public void onInterstitialDismissed()
									{
										CalldoradoLog.d(TAG, "onAdClosed removing layout");
										if (mLoadingLayout != null)
										{
											mLoadingLayout.setVisibility(View.GONE);
										}
									}
								});
								
								loader.show();
							}
							else
							{
									CalldoradoLog.d(TAG, " isl has no result, removing layout");
									if (mLoadingLayout != null)
									{
										mLoadingLayout.setVisibility(View.GONE);
									}
							}
							CalldoradoLog.d(TAG, " isl " + loader.toString());
						}
						else
						{
							CalldoradoLog.d(TAG,
											"InterstitialSerialLoader is null, not showing anything new"
							);
							if (mLoadingLayout != null)
							{
								mLoadingLayout.setVisibility(View.GONE);
							}
						}
					}
				}, 500);
				
			}
			else
			{
				CalldoradoLog.w(TAG, "Interstitial already shown or not ready!");
				if (mLoadingLayout != null)
				{
					mLoadingLayout.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			CalldoradoLog.i(TAG, "Enter interstitial still loading, skipping onResume try");
		}
	}
	
	/**
	 * Loads the zone's interstitial when ads may be shown: once loaded it is shown while this screen
	 * is resumed (tryShowInterstitial); InterstitialTimeoutTask gives it mMaxRetries seconds.
	 */
	protected final void loadInterstitial(final String cdoInterstitialZone)
	{
		if (!InterstitialController.canShowInterstitials(this))
		{
			return;
		}
		// Both callbacks set flags that InterstitialTimeoutTask also reads; a success while paused
		// only sets mInterstitialLoaded.
		InterstitialController.getInstance(this).loadInterstitial(cdoInterstitialZone, new InterstitialStatusListener()
		{
			@Override
			public void onLoadSuccess()
			{
				mInterstitialLoaded = true;
				if (mResumed)
				{
					tryShowInterstitial(cdoInterstitialZone);
				}
			}
			
			@Override
			public void onLoadFailed()
			{
				mInterstitialFailed = true;
			}
		});
		// Starts the polling chain one mTimeoutMillis after the load request; each pass reposts
		// itself until load, failure or the retry cap.
		new Handler().postDelayed(new InterstitialTimeoutTask(this, CalldoradoApplication.getInstance(this)), mTimeoutMillis);
	}
	
	protected final boolean isScreenUnlocked()
	{
		return isScreenOn() && !isKeyguardLocked();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CalldoradoApplication application = CalldoradoApplication.getInstance(this);
		mMaxRetries = application.getClientConfig().getInterstitialMaxRetries();
		
		// Marked resumed already in onCreate, so a load that succeeds before onResume still
		// triggers tryShowInterstitial.
		mResumed = true;
		
		mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroy, so the two calls pair up over the
        // activity's lifetime.
        registerReceiver(mUserPresentReceiver, filter);
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(mUserPresentReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		mResumed = false;
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mResumed = true;
	}
	
	
	
	
	/**
	 * Returns whether the screen is on.
	 */
	protected final boolean isScreenOn() {
		// Check if the screen is on.
		boolean screenOn;
		// API 20 and above use isInteractive; older releases fall back to isScreenOn.
		// mPowerManager is set in onCreate, so this must run after it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			screenOn = mPowerManager.isInteractive();
		} else {
			screenOn = mPowerManager.isScreenOn();
		}
		return screenOn;
	}
	
	protected final boolean isKeyguardLocked()
	{
		return mKeyguardManager.isKeyguardLocked();
	}
	
	protected final void startLauncherActivity()
	{
		PackageManager manager = this.getPackageManager();
		Intent i = null;
		
		try
		{
			// A package without a launcher entry yields null, which is turned into an exception so
			// both failures end in the same null check below.
			i = manager.getLaunchIntentForPackage(this.getPackageName());
			if (i == null)
			{
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (i != null)
		{
			startActivity(i);
		} else
		{
			CalldoradoLog.w(TAG, "startLauncherActivity is null");
		}
	}
}
