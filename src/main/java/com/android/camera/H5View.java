/*
 * Splash activity that configures AdManager with a 30-second gap, preloads the "Top Native"
 * Facebook ad that MainActivity shows, and after a configurable delay shows an ad, then moves to
 * MainActivity once the ad reports back.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.appsflyer.adx.sdk.SDK;
import com.mobcells.CellsMsg;

public class H5View extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run before prepareFacebookNativeAd, because init replaces the tag cache.
        AdManager.init(this, "ca-app-pub-0000000000000000/0000000000", "YOUR_FACEBOOK_PLACEMENT_ID", 30);
        SDK.init(this);
        AdManager.prepareFacebookNativeAd(this, "Top Native", "YOUR_FACEBOOK_PLACEMENT_ID");
        Handler handler = new Handler();

        // The delay in milliseconds comes from CellsMsg.getConfig with "2500" as the fallback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
//Do something after spashtime
                AdManager.showAd(H5View.this, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int code) {
                        // The exit dialog's ad is prepared only after the splash ad reports,
                        // whatever its status code.
                        AdManager.prepareFacebookNativeAd(H5View.this, "exit_banner", "YOUR_FACEBOOK_PLACEMENT_ID");
                        jump();
                    }
                });
            }
        }, Integer.parseInt(CellsMsg.getConfig(this,"loadingtime","2500")));

    }

    public void jump()
    {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Back is ignored, so the splash cannot be left before the ad flow completes.
     */
    @Override
    public void onBackPressed() {

    }
}
