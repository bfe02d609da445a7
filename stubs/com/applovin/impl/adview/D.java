// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
// The ad web view: there is no ad content here, so a script handed to it is dropped.
package com.applovin.impl.adview;

public class D {
    public void a(String script) {
    }
}
