/*
 * Supplies two fixed tab titles to a beautification pager adapter. The list is cleared first, so
 * repeated calls do not duplicate the titles, and any exception is logged rather than thrown.
 */
package app.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import app.adapter.AnimationPagerAdapter
import app.util.Logger

class BeautificationViewModel(private val context: Context) : ViewModel() {

    companion object

    private val tabNames = ArrayList<String>()

    /**
     * Populate the adapter with tab titles.
     */
    fun loadTabs(adapter: AnimationPagerAdapter) {
        try {
            tabNames.clear()
            tabNames.add("Facetype")
            tabNames.add("Microshaping")
            adapter.setTitles(tabNames)
        } catch (e: Exception) {
            Logger.logException("BeautificationViewModel", e)
        }
    }
}
