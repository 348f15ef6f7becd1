// Stand-in for CrystalRangeSeekbar (not served): told of each value the thumb takes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface SeekbarChangeListener {
    void onValueChanged(Number value, boolean fromUser);
}
