/*
 * Main screen that puts the camera button behind AdManager.showAd and fills a gift area with a
 * MobCells CellsView and a freshly loaded Facebook native ad. It also shows the "Top Native" ad
 * preloaded by H5View in a top banner. Pressing back opens a rate dialog whose first listener
 * leads to an exit dialog built from the "exit_banner" ad, or finishes at once if that ad has not
 * loaded. Resume and pause are forwarded to MobCells and the analytics agent.
 */
package com.android.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.mobcells.CellsView;
import com.mobcells.MobCells;
import com.umeng.analytics.MobclickAgent;

import photo.camera.hdcameras.R;

import rate.mobcells.Rate;
import rate.mobcells.RateDialog;
import rate.mobcells.SSButtonPressListener;

public class MainActivity extends Activity {

    private LinearLayout giftLayout;
    private LinearLayout mTopBannerLayout;
    private CellsView cellsView;
    private Button cameraBtn;
    private NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        giftLayout = findViewById(R.id.gift_area);

        cameraBtn = findViewById(R.id.btn_camera);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(MainActivity.this, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int code) {
                        // CameraActivity opens on any status code, so the ad delays the camera but
                        // never blocks it.
                        startActivity(new Intent(MainActivity.this, CameraActivity.class));
                    }
                });
            }
        });

        if(cellsView==null){
            cellsView = new CellsView(this);
        }

        // Cell and image sizes are 80dp converted to pixels for the current screen density.
        cellsView.setCellsSize( dp2px(this, 80), dp2px(this, 80) );
        cellsView.setImageSize( dp2px(this, 80), dp2px(this, 80) );
        cellsView.setTextSize( 15,dp2px(this, 28) );
        giftLayout.addView(cellsView);
        cellsView.setRotate(false);

        mTopBannerLayout = findViewById(R.id.native_layout);
        initFacebookTopNativeAd();
        initNativeAd();
    }
    private void initNativeAd() {

        // A new ad is loaded on every onCreate; nothing is cached under this tag.
        AdManager.getFacebookNativeAd(this, "Gift Native", "YOUR_FACEBOOK_PLACEMENT_ID", new AdManager.FacebookNativeAdLoaderListener() {
            @Override
            public void onLoad(final NativeAd nativeAd) {
                View adView = MobCells.getNativeAdViewWithAdChoicesTemplate(MainActivity.this);
                // Child views of the MobCells template are looked up by fixed numeric ids, so the
                // template must contain views with exactly these ids.
                ImageView nativeAdIcon = adView.findViewById(100000001);
                TextView nativeAdTitle = adView.findViewById(100000002);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                TextView nativeAdCTA = adView.findViewById(100000005);
                LinearLayout nativeAdChoices = adView.findViewById(100000004);
                nativeAdCTA.setText(nativeAd.getAdCallToAction());

                // Register the whole ad view to listen for clicks.
                nativeAd.registerViewForInteraction(adView);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                nativeAdChoices.addView(adChoicesView);

                MobCells.setNativeAdView(adView, nativeAd.getAdTitle());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks on the gift ad are reported back to MobCells.
                MobCells.clickNativeAd(MainActivity.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }
        });
    }

    private void initFacebookTopNativeAd() {
        // Receives the ad at once if H5View's preload has finished, otherwise when it does; a
        // failed load leaves the banner empty because nothing calls onError here.
        AdManager.getFacebookNativeAdByTag(this, "Top Native", new AdManager.FacebookNativeAdLoaderListener() {
            @Override
            public void onLoad(NativeAd ad) {
                // Inflated with attachToRoot false and added only at the end, after every field
                // and the click registration are set.
                View adView = LayoutInflater.from(MainActivity.this).inflate(R.layout.native_big_banner, mTopBannerLayout, false);

                ImageView adCover = adView.findViewById(R.id.native_ad_cover);
                NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), adCover);

                ImageView adIcon = adView.findViewById(R.id.native_ad_icon);
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                nativeAdTitle.setText(ad.getAdTitle());

                TextView nativeAdSubtitle = adView.findViewById(R.id.native_ad_subtitle);
                nativeAdSubtitle.setText(ad.getAdSubtitle());

                TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_action);
                nativeAdCallToAction.setText(ad.getAdCallToAction());

                ad.registerViewForInteraction(adView);

                LinearLayout adChoicesContainer
                        = adView.findViewById(R.id.native_ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, ad, true);
                adChoicesContainer.addView(adChoicesView);

                mTopBannerLayout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        MobCells.onResume(this, cellsView);
        MobclickAgent.onResume(this);
    }

    public static int dp2px(Context context, float dpValue) {
        //context.getResources().getDisplayMetrics().density是获取当前像素比（3.0或者2.0等数据）
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 80dp at density 2.0 gives 160.5, which the cast truncates
        // to 160; at density 3.0 it gives 240.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onPause(){
        super.onPause();
        MobCells.onPause(this);
        MobclickAgent.onPause(this);
    }



    @Override
    public void onBackPressed()
    {
        // Three listeners go to the rate dialog: the first opens the exit dialog, the second
        // finishes the activity and the third does nothing.
        RateDialog.showRateDialog(MainActivity.this, true, new SSButtonPressListener() {
            @Override
            public void onPress(Dialog dialog) {

                showExitDialog();

            }
        }, new SSButtonPressListener() {
            @Override
            public void onPress(Dialog dialog) {
                finish();
            }
        }, new SSButtonPressListener() {
            @Override
            public void onPress(Dialog dialog) {

            }
        });
    }

    private void showExitDialog()
    {
        // Returns null until the "exit_banner" ad prepared in H5View has loaded, and in that case
        // the activity simply closes.
        NativeAd ad = AdManager.getFacebookNativeAdWithTag("exit_banner");
        if (ad == null) {
            finish();
        } else {
            final View contentView = View.inflate(this, R.layout.native_exit_dialog, null);

            ImageView nativeAdMedia = contentView.findViewById(R.id.native_ad_cover);

            TextView nativeAdCTA = contentView.findViewById(R.id.native_ad_action);

            ImageView nativeAdIcon = contentView.findViewById(R.id.native_ad_icon);

            TextView nativeAdTitle = contentView.findViewById(R.id.native_ad_title);

            TextView nativeAdSubtitle = contentView.findViewById(R.id.native_ad_subtitle);


            NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), nativeAdMedia);

            nativeAdCTA.setText(ad.getAdCallToAction());

            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

            nativeAdTitle.setText(ad.getAdTitle());

            nativeAdSubtitle.setText(ad.getAdSubtitle());

            ad.registerViewForInteraction(contentView);

            LinearLayout adChoicesContainer
                    = contentView.findViewById(R.id.native_ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
            adChoicesContainer.addView(adChoicesView);

            final Dialog dialog = new Dialog(this, R.style.dialog);
            contentView.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finishing so its window is not left attached
                    // to a finished activity.
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setContentView(contentView);

            //设置对话框大小
            Window dialogWindow = dialog.getWindow();
            WindowManager m = getWindowManager();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            // Width is the display width minus Rate.dp2px(this, 40); the height keeps the dialog's
            // own value.
            p.width = d.getWidth() - Rate.dp2px(this, 40); // 宽度设置为屏幕宽度减去40dp
            dialog.getWindow().setAttributes(p);
            dialog.show();
        }
    }
}
