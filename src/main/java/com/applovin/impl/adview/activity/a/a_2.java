/*
 * Display listener bound to an l_2 instance: it logs under the tag InterActivityV2 when web
 * content renders, and when the ad is hidden it logs and then calls f() on l_2.
 */
package com.applovin.impl.adview.activity.a;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class a_2 implements AppLovinAdDisplayListener
{
    final l_2 a;

    a_2(l_2 outer)
    {
        a = outer;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinad)
    {
        a.c_4.b("InterActivityV2", "Web content rendered");
    }

    @Override
    public void adHidden(AppLovinAd appLovinad)
    {
        a.c_4.b("InterActivityV2", "Closing from WebView");
        a.f();
    }
}
