// Stand-in for MobCells' HViewListener: 10000 when the house ad closed, 10001 when none showed.
package com.mobcells;

public interface HViewListener {
    void onFinish(int responseCode);
}
