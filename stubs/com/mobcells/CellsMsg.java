// Stand-in for MobCells' CellsMsg (its online config server can't be reached here): the config is
// read from the app's SharedPreferences file "mobcells", with the caller's default where a key is missing.
package com.mobcells;

import android.content.Context;

public class CellsMsg {
    public static String getConfig(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("mobcells", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** How many interstitials may show before the first house ad. */
    public static int getNumBeforeHView() {
        return 2;
    }

    /** How many interstitials may show between later house ads. */
    public static int getNumAfterHView() {
        return 1;
    }
}
