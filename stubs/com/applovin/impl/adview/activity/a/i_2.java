// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.adview.activity.a;

class i_2 implements Runnable {
    final j_2 a;

    i_2(j_2 outer) {
        a = outer;
    }

    @Override
    public void run() {
        a.b.run();
    }
}
