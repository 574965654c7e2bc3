// Stand-in for the MobCells rate library's Rate helper.
package rate.mobcells;

import android.content.Context;

public class Rate {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
