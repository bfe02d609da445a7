// Stand-in for the MoPub SDK's native ads (com.mopub.nativeads), not the real SDK: only the members the app calls.
// A request fills at once with a plain placeholder ad, drawn by the registered renderer, unless a test sets
// MoPubNative.failRequests.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /** Fills the binder's views with the placeholder ad: its title, a solid image, a grey privacy icon. */
    void renderAdView(View view, String title) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(title);
        ((TextView) view.findViewById(viewBinder.callToActionId)).setText("Learn more");
        ((ImageView) view.findViewById(viewBinder.mainImageId)).setImageDrawable(new ColorDrawable(Color.rgb(0, 121, 107)));
        ((ImageView) view.findViewById(viewBinder.privacyInformationIconImageId)).setImageDrawable(new ColorDrawable(Color.GRAY));
    }
}
