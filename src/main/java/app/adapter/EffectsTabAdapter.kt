/*
 * Shows a list of tab labels and keeps one highlighted by index; each label is the name of a
 * CameraCategory or a SubProp. The selection changes in three ways: a tap handled in bindItem,
 * selectItemByName and selectSubPropById. Each one moves the old index into previousPosition,
 * stores the new one in selectedPosition and rebinds the affected rows, and bindItem styles every
 * row from selectedPosition. Taps and selectSubPropById also report the choice to
 * categoryClickListener as "Category" or "SubProps" with the item id.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CameraAnalytics
import app.callbacks.TaskStatusCallback
import app.databinding.CamItemBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class EffectsTabAdapter(
    private val context: Context,
    private val categoryClickListener: TaskStatusCallback,
    private val listener: OnEffectSelectedListener
) : RecyclerView.Adapter<EffectsTabAdapter.EffectViewHolder>() {

    /**
     * Starts at 0, so the first item is highlighted before any tap; setItems and appendItems keep
     * it, so after a replacement the highlight stays on whatever item now sits at that index.
     */
    private var selectedPosition = 0
    private var previousPosition = 0
    /**
     * Holds CameraCategory and SubProp objects; an item of any other type shows no name and stops
     * the search in the select methods.
     */
    private var items: MutableList<Any>? = ArrayList()
    private var prefs: Prefs? = null

    init {
        prefs = Prefs(context)
    }

    /**
     * Set only by attachRecyclerView, which must run before the first tap because the tap handler
     * scrolls this view.
     */
    private lateinit var recyclerView: RecyclerView


    inner class EffectViewHolder(val binding: CamItemBinding) :
        RecyclerView.ViewHolder(binding.root)


    fun getItems(): List<Any> {
        return items!!
    }

    /**
     * Returns null for an out-of-range index: an empty list with selectedPosition 0 throws
     * IndexOutOfBoundsException, and the catch turns that into null.
     */
    fun getSelectedItem(): Any? {
        return try {
            if (items != null && items!![selectedPosition] != null
            ) {
                items!![selectedPosition]
            } else null
        } catch (ex: Exception) {
            null
        }
    }



    /**
     * Sets the label, wires the tap handler and applies the selected or plain style for one row;
     * an exception while binding is logged, not thrown.
     */
    fun bindItem(holder: EffectViewHolder, position: Int) {
        try{
            if (items != null) {
                val item = items!![position]
                if (item is CameraCategory) {
                    val category = item
                    holder.binding.tvName.text = category.name
                } else if (item is SubProp) {
                    val subProp = item
                    holder.binding.tvName.text = subProp.name
                }

                holder.binding.tvName.setOnClickListener {
                    // Only react when a different tab than the selected one is tapped
                    if (position != selectedPosition) {
                        previousPosition = selectedPosition
                        selectedPosition = position
                        recyclerView.smoothScrollToPosition(position)

                        // Highlight the tapped tab
                        holder.binding.tvName.setTextColor(context.resources.getColor(R.color.white))
                        holder.binding.tvName.setBackgroundResource(R.drawable.round_red)
                        holder.binding.tvName.setTypeface(null, Typeface.BOLD)

                        // Redraw the previously selected tab
                        notifyItemChanged(previousPosition)
                        if (item is CameraCategory) {
                            val category: CameraCategory =
                                item
                            // Sends the category id and the tapped position, with the flag passed
                            // as true.
                            categoryClickListener.onTaskStatus(
                                "Category",
                                item._id,
                                position,
                                true
                            )
                            try {
                                // An analytics failure is logged and does not undo the selection
                                // already made.
                                CameraAnalytics
                                    .filterClick(context, prefs?.getDeviceId(), "CameraScreen", category.name, "")
                            } catch (ex: Exception) {
                                Logger.logException(TAG, ex)
                            }
                        } else if (item is SubProp) {
                            val subProp = item
                            categoryClickListener.onTaskStatus(
                                "SubProps",
                                subProp._id,
                                position,
                                true
                            )
                            try {
                                CameraAnalytics
                                    .filterClick(context, prefs?.getDeviceId(), "CameraScreen", subProp.name, "")
                            } catch (ex: Exception) {
                                Logger.logException(TAG, ex)
                            }
                        }
                    }
                }
                // When the last change moved the selection, this first resets the plain style; the
                // branch below then sets this row's final style either way.
                if (selectedPosition != previousPosition) {
                    holder.binding.tvName.setTypeface(null, Typeface.NORMAL)
                    holder.binding.tvName.setBackgroundResource(R.color.transparent)
                }
                // The selected row gets white bold text on the round red background, and every
                // other row gets white normal text on a transparent background. Example: tapping
                // index 3 while 0 is selected styles row 3 directly in the handler, and
                // notifyItemChanged(0) rebinds row 0 in the plain style.
                if (position == selectedPosition) {
                    holder.binding.tvName.setTextColor(context.resources.getColor(R.color.white))
                    holder.binding.tvName.setTypeface(null, Typeface.BOLD)
                    holder.binding.tvName.setBackgroundResource(R.drawable.round_red)
                } else {
                    holder.binding.tvName.setTextColor(context.resources.getColor(R.color.white))
                    holder.binding.tvName.setTypeface(null, Typeface.NORMAL)
                    holder.binding.tvName.setBackgroundResource(R.color.transparent)
                }
            }
        }catch (ex:Exception){
            Logger.logException(TAG,ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val binding = CamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EffectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setItems(itemList: List<Any>) {
        if (items != null) {
            items!!.clear()
            items!!.addAll(itemList)
            notifyDataSetChanged()
        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Redraws all rows, not only the appended range.
     */
    fun appendItems(itemList: List<Any>) {
        if (items != null) {
            items!!.addAll(itemList)
            notifyDataSetChanged()
        }
    }

    fun attachRecyclerView(rvEffects: RecyclerView) {
        try {
            recyclerView = rvEffects
        } catch (ex: Exception) {
            Logger.logException(TAG, ex)
        }
    }

    /**
     * Selects the first item whose name equals name, but notifies neither categoryClickListener
     * nor listener; scrollToPosition jumps without animation.
     */
    fun selectItemByName(name: String?, rvEffects: RecyclerView) {
        try{
            var targetIndex = -1
            for (i in items!!.indices) {
                val item = items!![i]
                if (item is CameraCategory) {
                    val category: CameraCategory =
                        item
                    if (name == category.name) {
                        targetIndex = i
                        break
                    }
                } else if (item is SubProp) {
                    val subProp = item
                    if (name == subProp.name) {
                        targetIndex = i
                        break
                    }
                } else {
                    // Reaching an item of neither type ends the search at once and leaves the
                    // selection unchanged, even if a match comes later.
                    return
                }
            }

            // Example: with items [A, B, C], selectedPosition 0 and name "C", this sets
            // previousPosition 0 and selectedPosition 2, and rows 0 and 2 are rebound.
            if (targetIndex >= 0) {
                previousPosition = selectedPosition
                selectedPosition = targetIndex

                // Refresh the old and the new selection
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)

                rvEffects.scrollToPosition(selectedPosition)
            }
        }catch (ex:Exception){
            Logger.logException(TAG,ex)
        }
    }

    /**
     * Categories match on _id and sub-props match on _id or propId; the first match wins, and the
     * same stop-on-other-type rule applies.
     */
    fun selectSubPropById(subPropId: String?, rvEffects: RecyclerView,subPropName:String?) {
        try{
            var targetIndex = -1
            for (i in items!!.indices) {
                val item = items!![i]
                if (item is CameraCategory) {
                    val category: CameraCategory =
                        item
                    if (subPropId == category._id) {
                        targetIndex = i
                        break
                    }
                } else if (item is SubProp) {
                    val subProp = item
                    if (subPropId == subProp._id || subPropId==subProp.propId) {
                        targetIndex = i
                        break
                    }
                } else {
                    return
                }
            }

            if (targetIndex >= 0) {
                previousPosition = selectedPosition
                selectedPosition = targetIndex

                // Refresh the old and the new selection
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                rvEffects.scrollToPosition(selectedPosition)
                // The callback gets subPropId as it was passed, so a sub-prop found through its
                // propId is reported with that propId.
                categoryClickListener.onTaskStatus(
                    if (items!![targetIndex] is CameraCategory) "Category" else "SubProps",
                    subPropId,
                    targetIndex,
                    true
                )
                // A null subPropName throws here, and the catch logs it after the selection and
                // the callback above have already happened.
                listener.onEffectSelected(subPropName!!)
            }
        }catch (ex:Exception){
            Logger.logException(TAG,ex)
        }
    }

    interface OnEffectSelectedListener {
        fun onEffectSelected(subPropName: String)
    }

    companion object {
        private const val TAG = "WkEffectsTabPageAdapter"
    }

}
