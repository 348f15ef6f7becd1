package `in`.weldalix.vi_tok.imageTemplate

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import filter.FilterItem

/**
 * The filter panel of the template preview: one row with an entry per filter, shown by its name;
 * a tap hands that filter to the callback.
 */
class MovieFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface FilterCallback {
        fun onFilterSelected(filter: Any?)
    }

    private val row = LinearLayout(context)
    private var callback: FilterCallback? = null

    init {
        addView(row)
    }

    fun setItemList(items: List<*>?) {
        row.removeAllViews()
        items?.forEach { item ->
            val entry = TextView(context)
            entry.text = (item as FilterItem).name
            entry.setPadding(24, 16, 24, 16)
            entry.setOnClickListener { callback?.onFilterSelected(item) }
            row.addView(entry)
        }
    }

    fun setFilterCallback(callback: FilterCallback) {
        this.callback = callback
    }

    fun onShowView() {
        visibility = VISIBLE
    }

    fun onHideView() {
        visibility = GONE
    }
}
