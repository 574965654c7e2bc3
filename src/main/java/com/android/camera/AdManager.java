/*
 * Holds one shared instance that loads AdMob and Facebook interstitials, decides at each showAd
 * call whether to show nothing, an HView from MobCells or a ready interstitial, and reports the
 * outcome through AdShowListener.showFinish with CODE_AD_CLOSED or CODE_AD_NOT_SHOWED. init must
 * run first: it stores the activity and ids, resets the counters and starts the interstitial
 * loads. Each showAd then replaces the activity and listener. A minimum gap in seconds since the
 * last close gates every show, and counts of interstitials and closed HViews choose between the
 * two kinds. It also loads native ads: for a caller directly, for a tag cached in a static map, or
 * as an exit ad with AdMob first and Facebook as the fallback.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mobcells.CellsMsg;
import com.mobcells.HViewListener;
import com.mobcells.MobCells;

import java.util.HashMap;

/**
 * 广告管理类
 *
 * 在将要展示广告的activity里添加：
 *
 *         AdManager.showAd(this, new AdManager.AdShowListener() {
 *               @Override
 *
 *               public void showFinish(int statusCode) {
 *
 *                  //完成广告展示后的回调，根据状态码来决定是否屏蔽某个点击的响应
 *
 *               }
 *        });
 */
public class AdManager {

    /**
     * AdMob interstitial; it is set to null when a load fails, which makes the next showCellsAd
     * start a new load instead of checking readiness.
     */
    private InterstitialAd interstitial = null;

    private com.facebook.ads.InterstitialAd interstitialFacebook = null;

    /**
     * Activity from the most recent init or showAd call; every SDK object and config lookup here
     * is built with it, so nothing can load before init.
     */
    private Activity mContext;

    /**
     * Only the listener of the latest showAd call is notified; a null listener means outcomes are
     * dropped.
     */
    private AdShowListener adShowListener = null;

    private static final String version = "1.0";

    /**
     * Interstitials shown since the last closed HView; it is static and is reset by init and by
     * each closed HView, and its parity alternates the two networks.
     */
    private static int interstitialShowNums = 0;

    /**
     * Number of closed HViews; while it is zero the before-HView threshold applies, and afterwards
     * the after-HView one.
     */
    private static int hviewShowNums = 0;

    private static AdManager adManager = null;

    /**
     * Epoch seconds of the last close of any ad; 0 lets the interval check pass at once, which
     * showAd with showNow set to true relies on.
     */
    private long showTime = 0;

    private String mAdmobid;

    private String mFacebookid;

    /**
     * Default minimum gap in seconds, kept as a string because it is the fallback argument to
     * CellsMsg.getConfig before parsing; init does not reset it, so a value from setIntervalTime
     * persists.
     */
    private String intervalTime = "60";

    //广告点击关闭代码
    public static final int CODE_AD_CLOSED = 10000;

    //广告没有展示代码（由于时间间隔不够或者cells回调失败导致）
    public static final int CODE_AD_NOT_SHOWED = 10001;

    /**
     * Return values of getExitNativeADType, listed in the order that method checks them.
     */
    public static final int EXIT_NATIVE_AD_NONE = 0;
    public static final int EXIT_NATIVE_AD_APPINSTALL = 1;
    public static final int EXIT_NATIVE_AD_CONTENT = 2;
    public static final int EXIT_NATIVE_AD_FACEBOOK = 3;

    /**
     * Readiness flags recomputed at the start of each showCellsAd and read later by the HView
     * callback.
     */
    private boolean isAdmobLoaded = false;

    private boolean isFacebookLoaded = false;

    private NativeAppInstallAd mAdmobAppInstallAd;
    private NativeContentAd mAdmobContentAd;
    private NativeAd mFacebookExitNativeAd;
    /**
     * Per-tag cache for prepareFacebookNativeAd: a null value means a load is pending, a NativeAd
     * means it loaded with no one waiting, and a FacebookNativeAdLoaderListener means a caller
     * asked before the load finished. It is static and is replaced by the three-argument init, so
     * tags prepared before that init are lost.
     */
    private static HashMap<String, Object> mFacebookTagMap = new HashMap<String, Object>();

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    private synchronized static AdManager getInstance() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        return adManager;
    }

    private void initAdManager(Activity context, String admobid) {
        mContext = context;
        mAdmobid = admobid;
        showTime = 0;
        interstitialShowNums = 0;
        hviewShowNums = 0;
    }

    /**
     * Resets timing and both counters, so the first showAd after init is never held back by the
     * interval; a null id switches that network off.
     */
    private void initAdManager(Activity context, String admobid, String facebookId) {
        mContext = context;
        mAdmobid = admobid;
        mFacebookid = facebookId;
        showTime = 0;
        interstitialShowNums = 0;
        hviewShowNums = 0;
        mFacebookTagMap = new HashMap<String, Object>();
    }

    private void setContext(Activity context, AdShowListener l) {
        mContext = context;
        adShowListener = l;
    }

    private void setIntervalTime(int adIntervalTime) {
        intervalTime = "" + adIntervalTime;
    }

    /**
     * Records the close time in seconds, which starts the next interval, then reports
     * CODE_AD_CLOSED.
     */
    private void adClosed() {
        showTime = System.currentTimeMillis() / 1000;
        if (adShowListener != null) {
            adShowListener.showFinish(CODE_AD_CLOSED);
        }
    }

    private void adNotShowed() {
        if (adShowListener != null) {
            adShowListener.showFinish(CODE_AD_NOT_SHOWED);
        }
    }

    /**
     * Starts loads only for ids that are set; a null id also keeps that network out of
     * showCellsAd.
     */
    private void loadInterstitialAd() {
        if (mFacebookid != null) {
            loadFacebookInterstitial();
        }
        if (mAdmobid != null) {
            loadAdmob();
        }
    }

    private void loadFacebookInterstitial() {
        if (mFacebookid != null) {
            interstitialFacebook = new com.facebook.ads.InterstitialAd(mContext, mFacebookid);
            interstitialFacebook.setAdListener(new InterstitialAdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading the next ad right away so one may be ready for the next show,
                    // then records the close.
                    interstitialFacebook.loadAd();
                    adClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("wxm", "facebook Interstitial ad failed: " + adError.getErrorCode()+" : "+adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("wxm", "facebook Interstitial ad loaded!");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            interstitialFacebook.loadAd();
        }
    }
    private void loadAdmob() {

        interstitial = new InterstitialAd(mContext);

        interstitial.setAdUnitId(CellsMsg.getConfig(mContext,"admobid", mAdmobid));

        interstitial.setAdListener(new AdListener() {

            @Override

            public void onAdLoaded() {

            }

            @Override

            public void onAdFailedToLoad(int errorCode) {

                // Dropping the object makes showCellsAd call loadAdmob again on its next run.
                Log.e("wxm", "admob failed to load: " + errorCode);

                interstitial = null;

            }

            @Override

            public void onAdOpened() {

            }

            @Override

            public void onAdClosed() {

                // A new InterstitialAd replaces this one and starts loading before the close is
                // recorded.
                loadAdmob();

                adClosed();

            }

            @Override

            public void onAdLeftApplication() {

            }

        });

        AdRequest adRequest = new AdRequest.Builder()
            .build();

        interstitial.loadAd(adRequest);

    }

    /**
     * 提前加载admob的退出广告
     * @param admobId 申请的，要加载的admob id
     */
    public static void loadExitNativeAd(String admobId, String facebookId, ExitNativeAdLoaderListener listener) {
        getInstance().loadAdmobExitNative(admobId, facebookId, listener);
    }

    /**
     * Clears both AdMob slots first, so getExitNativeADType reports NONE until this load succeeds;
     * only the slot matching the format that loads is filled.
     */
    private void loadAdmobExitNative(String admobId, String facebookId, final ExitNativeAdLoaderListener listener) {
        mAdmobAppInstallAd = null;
        mAdmobContentAd = null;

        getAdmobNativeAd(mContext, "Exit Native", admobId, new AdmobNativeAdLoaderListener() {
            @Override
            public void onAppInstallAdLoad(NativeAppInstallAd appInstallAd) {
                mAdmobAppInstallAd = appInstallAd;
            }

            @Override
            public void onContentAdLoad(NativeContentAd contentAd) {
                mAdmobContentAd = contentAd;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Facebook is tried only after AdMob fails, and only when a Facebook id was given.
                if (facebookId != null) {
                    loadFacebookExitNative(facebookId, listener);
                }
            }

            @Override
            public void onAdOpened() {
                // The AdMob opened event is forwarded to the caller as a click.
                listener.onAdClicked();
            }
        });
    }

    private void loadFacebookExitNative(String facebookId, final ExitNativeAdLoaderListener listener) {
        mFacebookExitNativeAd = null;

        getFacebookNativeAd(mContext, "Exit Native", facebookId, new FacebookNativeAdLoaderListener() {
            @Override
            public void onLoad(NativeAd nativeAd) {
                mFacebookExitNativeAd = nativeAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the slot stays null, so the exit type falls back to NONE.
                mFacebookExitNativeAd = null;
            }
        });
    }

    /**
     * 返回以下广告类型之一
     * public static final int EXIT_NATIVE_AD_NONE = 0;
     * public static final int EXIT_NATIVE_AD_APPINSTALL = 1;
     * public static final int EXIT_NATIVE_AD_CONTENT = 2;
     * public static final int EXIT_NATIVE_AD_FACEBOOK = 3;
     */
    public static int getExitNativeADType() {
        if (getInstance().mAdmobAppInstallAd != null) {
            return EXIT_NATIVE_AD_APPINSTALL;
        } else if (getInstance().mAdmobContentAd != null) {
            return EXIT_NATIVE_AD_CONTENT;
        } else if (getInstance().mFacebookExitNativeAd != null) {
            return EXIT_NATIVE_AD_FACEBOOK;
        } else {
            return EXIT_NATIVE_AD_NONE;
        }
    }

    public static NativeAppInstallAd getAdmobAppInstallExitNativeAd() {
        return getInstance().mAdmobAppInstallAd;
    }

    public static NativeContentAd getAdmobContentExitNativeAd() {
        return getInstance().mAdmobContentAd;
    }

    public static NativeAd getFacebookExitNativeAd() {
        return getInstance().mFacebookExitNativeAd;
    }

    /**
     * 封装的获取facebook广告接口
     * @param context 要展示广告的activity
     * @param id facebook申请的广告id
     * @param listener facebook获取广告的回调
     */
    public static void getFacebookNativeAd(final Context context, final String tag, String id, final FacebookNativeAdLoaderListener listener) {
        // Each call builds and loads a fresh NativeAd; nothing is cached here.
        final NativeAd nativeAd = new NativeAd(context, id);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("wxm", tag + " : onError facebook : " + adError.getErrorMessage() + " : " + adError.getErrorCode());
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the ad created in this call is handed on, compared by reference.
                if (ad == nativeAd) {
                    Log.e("wxm", tag + " : onLoaded facebook");
                    listener.onLoad(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("wxm", tag + " : onClick facebook");
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * 异步加载Facebook广告
     */
    public static void prepareFacebookNativeAd(final Context context, final String tag, String id) {
        // Marks the tag as pending, discarding any earlier ad or waiting listener stored under it.
        mFacebookTagMap.put(tag, null);
        getFacebookNativeAd(context, tag, id, new FacebookNativeAdLoaderListener() {
            @Override
            public void onLoad(NativeAd nativeAd) {
                // A listener stored by getFacebookNativeAdByTag gets the ad directly and stays in
                // the map; otherwise the ad is stored for later lookup.
                Object obj = mFacebookTagMap.get(tag);
                if (obj != null) {
                    ((FacebookNativeAdLoaderListener) obj).onLoad(nativeAd);
                } else {
                    mFacebookTagMap.put(tag, nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }
        });
    }

    /**
     * 前提是使用prepareFacebookNativeAd()预加载facebook广告才可用
     */
    public static void getFacebookNativeAdByTag(final Context context, final String tag, FacebookNativeAdLoaderListener listener) {
        // Delivers at once when the ad has already loaded; otherwise the listener waits in the map
        // and is called from prepareFacebookNativeAd's load callback. No load is started here for
        // a tag that was never prepared.
        Object obj = mFacebookTagMap.get(tag);
        if (obj != null && obj instanceof NativeAd) {
            listener.onLoad((NativeAd) obj);
        } else {
            mFacebookTagMap.put(tag, listener);
        }
    }

    /**
     * 前提是使用prepareFacebookNativeAd()预加载facebook广告才可用
     */
    public static NativeAd getFacebookNativeAdWithTag(String tag) {
        // Returns null while the load is pending, when a listener occupies the tag, or for an
        // unknown tag.
        Object obj = mFacebookTagMap.get(tag);
        NativeAd nativeAd = null;
        if (obj != null) {
            if (obj instanceof NativeAd) {
                nativeAd = (NativeAd) obj;
            }
        }
        return nativeAd;
    }

    /**
     * 封装的获取admob广告接口
     * @param context 要展示广告的activity
     * @param admobId admob申请的广告id
     * @param listener admob获取广告的回调
     */
    public static void getAdmobNativeAd(final Context context, final String tag, String admobId, final AdmobNativeAdLoaderListener listener) {
        // Requests both native formats; whichever type is served triggers its own callback, and a
        // failure reaches onAdFailedToLoad instead.
        AdLoader adLoader = new AdLoader.Builder(context, admobId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        Log.e("wxm", tag + " : Admob AppInstall Native AD Loaded!");
                        listener.onAppInstallAdLoad(appInstallAd);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        Log.e("wxm", tag + " : Admob Content Native AD Loaded!");
                        listener.onContentAdLoad(nativeContentAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("wxm", tag + " : Load Admob Native AD Failed!" + errorCode);
                        listener.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        listener.onAdOpened();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showCellsAd() {

        // The flags start false on each call; a network counts as ready only if its ad is loaded
        // and the "admob" config is "on". A missing ad object starts a load that cannot help this
        // call.
        isAdmobLoaded = false;
        isFacebookLoaded = false;
        if (mFacebookid != null) {
            if (interstitialFacebook != null) {
                if (interstitialFacebook.isAdLoaded() && CellsMsg.getConfig(mContext,"admob", "on").equals("on")) {
                    isFacebookLoaded = true;
                }
            } else {
                loadFacebookInterstitial();
            }
        }
        if (mAdmobid != null) {
            if (interstitial != null) {
                if (interstitial.isLoaded() && CellsMsg.getConfig(mContext,"admob", "on").equals("on")) {
                    isAdmobLoaded = true;
                }
            } else {
                loadAdmob();
            }
        }

        long curTime = System.currentTimeMillis() / 1000;
        // Seconds since the last close must reach the configured gap. Example: with a gap of 30, a
        // last close at 1000 and a current time of 1020, the difference is 20, so the listener
        // gets CODE_AD_NOT_SHOWED; at 1030 the show proceeds.
        boolean isOk = (curTime - showTime) >= Integer.parseInt(CellsMsg.getConfig(mContext,"adinterval", intervalTime));

        if (!isOk) {
            adNotShowed();
        }
        else
        {

            // This flag goes to MobCells.showHView. It becomes false only while an interstitial is
            // ready and fewer interstitials than the threshold have shown since the last closed
            // HView. The threshold is getNumBeforeHView until one HView has closed, and
            // getNumAfterHView after that.
            boolean isShowNativeAd = true;
            if (hviewShowNums < 1) {
                if (isAdmobLoaded || isFacebookLoaded) {
                    if (interstitialShowNums < CellsMsg.getNumBeforeHView()) {
                        isShowNativeAd = false;
                    }
                }
            } else if (isAdmobLoaded || isFacebookLoaded) {
                if (interstitialShowNums < CellsMsg.getNumAfterHView()) {
                    isShowNativeAd = false;
                }
            }
            MobCells.showHView(mContext, isShowNativeAd, new HViewListener() {
                @Override
                public void onFinish(int responseCode) {

                    // No HView shown, fall back to an interstitial
                    if (responseCode == CODE_AD_NOT_SHOWED) {
                        // When both networks are ready, the count's parity alternates them: counts
                        // 0, 1 and 2 pick Facebook, AdMob and Facebook. With only one ready, that
                        // one is used. The count rises before show, and the close is reported
                        // later by that interstitial's own listener.
                        if (isFacebookLoaded && (interstitialShowNums % 2 == 0 || !isAdmobLoaded)) {
                            interstitialShowNums++;
                            interstitialFacebook.show();
                        } else if (isAdmobLoaded) {
                            interstitialShowNums++;
                            interstitial.show();
                        } else {
                            adNotShowed();
                        }
                    } else {
                        // HView closed
                        if (responseCode == CODE_AD_CLOSED) {

                            // A closed HView restarts the interstitial count, so the threshold
                            // check begins again from zero.
                            hviewShowNums++;
                            interstitialShowNums = 0;

                            adClosed();
                        } else {
                            // Any other code counts as not shown.
                            adNotShowed();
                        }
                    }
                }
            });
        }

    }

    public static void showAd(Activity context) {
        showAd(context, null);
    }

    public static void showAd(Activity context, boolean showNow) {
        if (showNow) {
            // Zeroing showTime makes the interval check pass for this call.
            getInstance().showTime = 0;
        }
        showAd(context, null);
    }

    public static void showAd(Activity context, AdShowListener l) {
        // Replaces the shared activity and listener before deciding, so a listener from an earlier
        // call that is still pending is no longer notified.
        getInstance().setContext(context, l);
        getInstance().showCellsAd();
    }

    public static void showAd(Activity context, boolean showNow, AdShowListener l) {
        if (showNow) {
            getInstance().showTime = 0;
        }
        getInstance().setContext(context, l);
        getInstance().showCellsAd();
    }

    public static void init(Activity context, String admobid, String facebookId) {
        // Resets the tag cache and counters, then starts interstitial loads for the non-null ids.
        getInstance().initAdManager(context, admobid, facebookId);
        getInstance().loadInterstitialAd();
    }

    public static void init(Activity context, String admobid, String facebookId, int adIntervalTime) {
        // The interval is set before init because init leaves it untouched.
        getInstance().setIntervalTime(adIntervalTime);
        init(context, admobid, facebookId);
    }

    public static void init(Activity context, String admobid, int adIntervalTime) {
        getInstance().setIntervalTime(adIntervalTime);
        // AdMob only: the Facebook id is passed as null.
        init(context, admobid, null);
    }

    public interface AdShowListener {
        void showFinish(int statusCode);
    }

    public interface AdmobNativeAdLoaderListener {
        void onAppInstallAdLoad(NativeAppInstallAd appInstallAd);
        void onContentAdLoad(NativeContentAd contentAd);
        void onAdFailedToLoad(int errorCode);
        void onAdOpened();
    }

    public interface FacebookNativeAdLoaderListener {
        void onLoad(NativeAd nativeAd);
        void onAdClicked(Ad ad);
        void onError(Ad ad, AdError adError);
    }

    public interface ExitNativeAdLoaderListener {
        void onAdClicked();
    }

}
