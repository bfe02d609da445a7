// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.adview;

public class X {
}
