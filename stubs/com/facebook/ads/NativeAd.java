// Stand-in for Facebook Audience Network's NativeAd: a load ends later on the main looper, in
// onAdLoaded for a non-empty placement id and in onError otherwise; the ad gives plain texts and
// solid-colour images, and a registered view reports its clicks through onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    static void load(Ad ad, String placementId, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(ad, new AdError(1001, "no placement id"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(this, placementId, listener, () -> { });
    }

    public String getAdTitle() {
        return "Ad title";
    }

    public String getAdSubtitle() {
        return "Ad subtitle";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image(0xFFE91E63);
    }

    public Image getAdCoverImage() {
        return new Image(0xFF009688);
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    /** Draws the image's colour; nothing is downloaded. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }
    }
}
