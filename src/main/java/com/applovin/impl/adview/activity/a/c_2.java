package com.applovin.impl.adview.activity.a;

import android.media.AudioManager;

import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.impl.adview.D;

class c_2 implements com.applovin.impl.sdk.u.a_2
{
    final l_2 a;

    c_2(l_2 outer)
    {
        a = outer;
    }

    @Override
    public void onRingerModeChanged(int ringerMode)
    {
        // Any change away from the starting ringer mode sets a flag on the outer object.
        if (a.j != com.applovin.impl.sdk.u.a)
        {
            a.k = true;
        }
        D adWebView = ((AdViewControllerImpl)a.f.getAdViewController()).getAdWebView();
        // Mute is sent only on entering that mode, unmute only on the normal mode; the last mode is stored
        // for the next compare.
        if (com.applovin.impl.sdk.u.a(ringerMode) && !com.applovin.impl.sdk.u.a(a.j))
        {
            adWebView.a("javascript:al_muteSwitchOn();");
        } else
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
        {
            adWebView.a("javascript:al_muteSwitchOff();");
        }
        a.j = ringerMode;
    }
}
