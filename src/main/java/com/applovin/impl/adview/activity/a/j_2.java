/*
 * Runnable that switches to the UI thread by posting an i_2 built from itself; it keeps the X
 * value and the follow-up Runnable there for i_2 to read.
 */
package com.applovin.impl.adview.activity.a;

import com.applovin.impl.adview.X;
import com.applovin.sdk.AppLovinSdkUtils;

class j_2
    implements Runnable
{

    final l_2 c;
    final X a;
    final Runnable b;

    j_2(l_2 outer, X x, Runnable runnable)
    {
        c = outer;
        a = x;
        b = runnable;
    }

    @Override
    public void run()
    {
        AppLovinSdkUtils.runOnUiThread(new i_2(this));
    }
}
