// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.adview.activity.a;

class d_2 implements Runnable {
    final e_2 a;

    d_2(e_2 outer) {
        a = outer;
    }

    @Override
    public void run() {
        // The app's launcher activity came up again: the ad closes.
        a.b.f();
    }
}
