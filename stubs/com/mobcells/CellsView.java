// Stand-in for MobCells' CellsView: a row holding one placeholder gift cell of the given size, and
// the native ad view that MobCells.setNativeAdView hands it.
package com.mobcells;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CellsView extends LinearLayout {
    private final TextView cell;

    public CellsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        cell = new TextView(context);
        cell.setText("Gift");
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(Color.rgb(198, 40, 40));
        cell.setTextColor(Color.WHITE);
        addView(cell);
    }

    public void setCellsSize(int width, int height) {
        cell.setLayoutParams(new LayoutParams(width, height));
    }

    public void setImageSize(int width, int height) {
        cell.setMinimumWidth(width);
        cell.setMinimumHeight(height);
    }

    public void setTextSize(int size, int height) {
        cell.setTextSize(size);
        cell.setMinHeight(height);
    }

    /** This stand-in draws no rotation. */
    public void setRotate(boolean rotate) {
    }
}
