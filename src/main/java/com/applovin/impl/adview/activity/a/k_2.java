/*
 * Runnable that uses getAndSet as a guard so that only the first run queues an s$ba task on the
 * REWARD queue; later runs do nothing.
 */
package com.applovin.impl.adview.activity.a;

import com.applovin.impl.sdk.s$S;
import com.applovin.impl.sdk.s$ba;

class k_2
    implements Runnable
{

    final l_2 a;

    k_2(l_2 outer)
    {
        a = outer;
    }

    @Override
    public void run()
    {
        if (!a.a.af().getAndSet(true))
        {
            s$ba task = new s$ba(a.a, a.b);
            a.b.M().a(task, s$S.a_2.REWARD);
        }
    }
}
