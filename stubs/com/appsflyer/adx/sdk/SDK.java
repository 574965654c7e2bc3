// Stand-in for the AppsFlyer ADX SDK (its server can't be reached here): logs what it would report.
package com.appsflyer.adx.sdk;

import android.content.Context;
import android.util.Log;

public class SDK {
    public static void init(Context context) {
        Log.i("AppsFlyerADX", "init " + context.getPackageName());
    }
}
