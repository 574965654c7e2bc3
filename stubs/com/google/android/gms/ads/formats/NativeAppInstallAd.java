// Stand-in for Google Mobile Ads' NativeAppInstallAd: the app-install native ad that AdLoader hands on.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
