// Stand-in for Google Mobile Ads' NativeContentAd: the content native ad that AdLoader hands on.
package com.google.android.gms.ads.formats;

public class NativeContentAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
