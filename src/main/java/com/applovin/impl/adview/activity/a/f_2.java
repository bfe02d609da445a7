/*
 * Runnable that stops AppKilledService through the outer object's d_3 and unregisters the outer
 * object's s_2 receiver.
 */
package com.applovin.impl.adview.activity.a;

import android.content.Intent;

import com.applovin.impl.sdk.utils.AppKilledService;

class f_2
    implements Runnable
{

    final l_2 a;

    f_2(l_2 outer)
    {
        a = outer;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(a.d_3.getApplicationContext(), AppKilledService.class);
        a.d_3.stopService(intent);
        a.b.ag().unregisterReceiver(a.s_2);
    }
}
