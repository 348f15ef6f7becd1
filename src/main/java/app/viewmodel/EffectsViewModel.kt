/*
 * Builds a list of four fixed effect titles held by the view model. Nothing clears the list, so
 * each call appends all four titles again.
 */
package app.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import app.adapter.SubPropPagerAdapter2

class EffectsViewModel(private val context: Context) : ViewModel() {

    companion object

    private val effectNames = ArrayList<String>()

    /**
     * Collects the effect titles.
     */
    fun loadEffectNames(adapter: SubPropPagerAdapter2) {
        // The titles are stored only in effectNames.
        effectNames.add("MASKS")
        effectNames.add("FACE WARP")
        effectNames.add("AR")
        effectNames.add("BACKGROUND")
    }
}
