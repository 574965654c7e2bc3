// Stand-in for the MobCells ad SDK (its server can't be reached here): the house ad (HView) is a
// plain Dialog, the native ad template is built here, and reports are logged.
package com.mobcells;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MobCells {
    private static final String TAG = "MobCells";

    private static CellsView cellsView;

    /** With show false answers 10001 at once; else shows the house ad and answers 10000 when it closes. */
    public static void showHView(Activity activity, boolean show, HViewListener listener) {
        if (!show) {
            listener.onFinish(10001);
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("MobCells house ad");
        dialog.setOnDismissListener(d -> listener.onFinish(10000));
        dialog.show();
    }

    /** Icon 100000001, title 100000002, ad-choices box 100000004, call to action 100000005. */
    public static View getNativeAdViewWithAdChoicesTemplate(Context context) {
        LinearLayout view = new LinearLayout(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setId(100000001);
        view.addView(icon, size, size);
        TextView title = new TextView(context);
        title.setId(100000002);
        title.setPadding(size / 4, 0, size / 4, 0);
        view.addView(title);
        TextView action = new TextView(context);
        action.setId(100000005);
        view.addView(action);
        LinearLayout choices = new LinearLayout(context);
        choices.setId(100000004);
        view.addView(choices);
        return view;
    }

    public static void setNativeAdView(View view, String title) {
        Log.i(TAG, "native ad view: " + title);
        if (cellsView != null) {
            cellsView.addView(view);
        }
    }

    public static void clickNativeAd(Context context) {
        Log.i(TAG, "native ad clicked");
    }

    public static void onResume(Activity activity, CellsView view) {
        Log.i(TAG, "resume " + activity.getLocalClassName());
        cellsView = view;
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getLocalClassName());
    }
}
