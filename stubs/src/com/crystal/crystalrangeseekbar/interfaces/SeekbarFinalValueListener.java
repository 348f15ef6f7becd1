// Stand-in for CrystalRangeSeekbar (not served): told of the value where a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface SeekbarFinalValueListener {
    void onFinalValue(Number value);
}
