/*
 * Lifecycle callback that acts only while the outer object's v flag is unset. When an activity is
 * created whose class name equals the name U.c returns for the app context, it schedules a task
 * wrapping d_2 on the MAIN queue.
 */
package com.applovin.impl.adview.activity.a;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.impl.sdk.L;
import com.applovin.impl.sdk.s$S;
import com.applovin.impl.sdk.s$i;
import com.applovin.impl.sdk.utils.U;

class e_2 extends com.applovin.impl.sdk.utils.a_2
{
    final l_2 b;
    final L a;

    e_2(l_2 outer, L sdk)
    {
        b = outer;
        a = sdk;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        // Once the flag is set, all later activity creations are ignored.
        if (b.v.get())
        {
            return;
        }
        String className = U.c(activity.getApplicationContext());
        if (activity.getClass().getName().equals(className))
        {
            a.M().a(new s$i(a, new d_2(this)), s$S.a_2.MAIN);
        }
    }
}
