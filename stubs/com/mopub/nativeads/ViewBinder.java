// Stand-in for the MoPub SDK's native ads (com.mopub.nativeads), not the real SDK: only the members the app calls.
// A request fills at once with a plain placeholder ad, drawn by the registered renderer, unless a test sets
// MoPubNative.failRequests.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int titleId;
    final int privacyInformationIconImageId;
    final int callToActionId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        titleId = builder.titleId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        callToActionId = builder.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int titleId;
        private int privacyInformationIconImageId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
