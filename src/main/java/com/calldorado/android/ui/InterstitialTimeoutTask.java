/*
 * Polls the activity's load flags once per second after loading starts. Each pass that finds
 * neither a load nor a failure bumps mRetryCount and posts a fresh task. After the last allowed
 * pass it counts a timeout in the client config, hides the loading layout and marks the
 * interstitial failed.
 */
package com.calldorado.android.ui;

import android.os.Handler;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

final class InterstitialTimeoutTask implements Runnable
{
	final BaseActivity activity;
	final CalldoradoApplication application;
	
	InterstitialTimeoutTask(BaseActivity activity, CalldoradoApplication application)
	{
		this.activity = activity;
		this.application = application;
	}
	
	@Override
	public final void run()
	{
		// A failure from the load listener ends the chain without counting a timeout.
		if (activity.mInterstitialFailed)
		{
			CalldoradoLog.d(BaseActivity.TAG, "interstitial timed out");
			return;
		}
		
		CalldoradoLog.d(BaseActivity.TAG, "Loaded = " + activity.mInterstitialLoaded);
		
		// With mMaxRetries 3, passes run about 1, 2, 3 and 4 seconds after loadInterstitial; the
		// fourth sees mRetryCount 3, fails this test and, if still unloaded, times out.
		if (!activity.mInterstitialLoaded && activity.mRetryCount < activity.mMaxRetries)
		{
			activity.mRetryCount++;
			// Retrying the interstitial
			new Handler().postDelayed(new InterstitialTimeoutTask(activity, CalldoradoApplication.getInstance(activity)),
											 1000
			);
			CalldoradoLog.d(BaseActivity.TAG,
							"Not loaded. Trying again as the " + activity.mRetryCount + " time out of " + activity.mMaxRetries
			);
			
			return;
		}
		
		if (!activity.mInterstitialLoaded)
		{
			application.getClientConfig().setInterstitialTimeoutCount(application.getClientConfig().getInterstitialTimeoutCount() + 1);
			
			if (activity.mLoadingLayout != null)
			{
				activity.mLoadingLayout.setVisibility(View.GONE);
			}
			activity.mInterstitialFailed = true;
			CalldoradoLog.w(BaseActivity.TAG,
							"Interstitial timed out, removing loadscreen"
			);
		}
		else
		{
			CalldoradoLog.d(BaseActivity.TAG, "Interstitial loaded");
		}
	}
}
