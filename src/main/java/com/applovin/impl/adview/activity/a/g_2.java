/*
 * Runnable that passes the stored string to the ad web view's a method, but only when P.b accepts
 * the string and the web view exists.
 */
package com.applovin.impl.adview.activity.a;

import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.impl.adview.D;
import com.applovin.impl.sdk.utils.P;

class g_2
    implements Runnable
{

    final l_2 b;
    final String a;

    g_2(l_2 outer, String s)
    {
        b = outer;
        a = s;
    }

    @Override
    public void run()
    {
        // If P.b rejects the string or the web view is absent, nothing happens.
        if (P.b(a))
        {
            D adWebView = ((AdViewControllerImpl)b.f.getAdViewController()).getAdWebView();
            if (adWebView != null)
            {
                adWebView.a(a);
                return;
            }
        }
    }
}
