/*
 * Feeds a RecyclerView with collection tiles, optionally preceded by one add tile when
 * sourceScreen is "UserProfile". That screen value shifts every mapping: adapter position 0
 * becomes the add tile and position n reads list index n-1, while item counts and insert positions
 * gain one. Taps and long presses on tiles are forwarded to the CollectionListCallback, with a
 * one-second guard on taps. Binding the add tile may show a one-time highlight prompt, gated by
 * setShouldShowTutorial and a Prefs flag. Callers load data through replaceCollections or
 * appendCollections, which both change the same backing list.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.jet.wakau.R

import app.util.Logger

import app.callback.CollectionListCallback
import app.collection.sheet.RevealRipple
import app.collection.sheet.StyledClickableSpan
import app.databinding.AbstractAvatarItemBinding
import app.databinding.CollectionItemBinding4
import android.view.animation.AccelerateDecelerateInterpolator
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * The context must be an Activity, since init casts it to read the display size.
 */
class AddMoreVideoInCollectionAdapter(val context: Context, val listener: CollectionListCallback, private val sourceScreen: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Backing list handed out by getCollectionList; replace and append only act while it is
     * non-null.
     */
    private var collectionList: MutableList<UserCollectionListResponse.Collection>? = ArrayList()
    /**
     * Elapsed-realtime of the last handled tap, shared by all tiles so the one-second guard spans
     * rows.
     */
    private var lastClickTime: Long = 0
    private var shouldShowTutorial: Boolean = false
    private var prefs = Prefs(context)
    /**
     * View type for the add tile; only position 0 on the "UserProfile" screen gets it.
     */
    private var addViewType: Int = 0
    private val collectionViewType: Int = 1
    private var itemWidth = 0
    private var itemHeight = 0

    companion object {
        private var TAG: String = "AddMoreVideoInCollectionAdapter"
    }

    /**
     * Sizes are integer percentages of the screen: a 1080 by 1920 display gives tiles 216 wide and
     * 307 high (1920 * 16 / 100, truncated).
     */
    init {
        // Items are sized as a fraction of the screen
        val wm = (context as Activity).windowManager
        val size = Point()
        val display = wm.defaultDisplay
        display.getSize(size)
        itemWidth = size.x
        itemHeight = size.y
        itemWidth = itemWidth * 20 / 100
        itemHeight = itemHeight * 16 / 100
    }


    inner class CollectionItemViewHolder(private val binding: CollectionItemBinding4) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Each collection holder applies the fixed tile size once when created, and holders
            // are then reused across binds.
            val layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
            binding.contentLayout.setLayoutParams(layoutParams)
        }

        fun getBinding(): CollectionItemBinding4 {
            return binding
        }

    }

    inner class AddCollectionViewHolder(private val binding: AbstractAvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun getBinding(): AbstractAvatarItemBinding {
            return binding
        }

        fun bindClickListener() {
            binding.rootContainer.setOnClickListener {
                listener.onLoadFinished()
            }
        }

    }

    /**
     * Builds styled text from HTML and colours the first occurrence of textToHighlight with the
     * accent colour, no underline and an empty click action. Offsets are found in the raw string
     * and applied to the parsed text; an exception from setSpan is swallowed, and the builder is
     * then returned without the span.
     */
    private fun highlightText(text: String, textToHighlight: String): SpannableStringBuilder {
        val ssb: SpannableStringBuilder = SpannableStringBuilder(Html.fromHtml(text))
        try {
            if (text.contains(textToHighlight)) {
                ssb.setSpan(object : StyledClickableSpan(false) {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context.resources.getColor(R.color.colorAccent)
                    }

                    override fun onClick(widget: View) {

                    }
                }, text.indexOf(textToHighlight), text.indexOf(textToHighlight) + textToHighlight.length, 0)
            }
        } catch (e: Exception) {
        }

        return ssb
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == addViewType) {
            (holder as AddCollectionViewHolder).bindClickListener()
            showTutorial(holder)
        } else {
            (holder as CollectionItemViewHolder).getBinding().titleText.setSelected(true)

            // On the profile screen the add tile takes position 0, so position 3 reads list index
            // 2; on other screens positions and indices match.
            val paramPos = if (sourceScreen == "UserProfile") position.minus(1) else position
            val collection = collectionList!![paramPos]
            // Overlay and icon are hidden at the start of every bind because holders are recycled;
            // the status and partiallyBlock checks below show them again.
            holder.getBinding().frameLayout.visibility = View.GONE
            holder.getBinding().iconImage.visibility = View.GONE
            holder.getBinding().circularStatusView.portionsCount = collection.collectionContentCount
            val borderColor = context.getResources().getColor(R.color.collection_border_color)
            val viewedBorderColor = context.getResources().getColor(R.color.colorAccent)

            try {
                // Colours the first viewedCount ring portions with the accent and the rest with
                // the border colour; with 5 items and 2 viewed, indices 0 and 1 get the accent. On
                // "UserProfile" every portion uses the border colour.
                for (index in 0 until collection.collectionContentCount) {
                    if (index <= collection.viewedCount - 1 && sourceScreen != "UserProfile") {
                        holder.getBinding().circularStatusView.setPortionColorForIndex(index, viewedBorderColor)
                    } else {
                        holder.getBinding().circularStatusView.setPortionColorForIndex(index, borderColor)
                    }
                }
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }
            holder.getBinding().thumbnailImage.setImageURI(Uri.parse(collection.thumbnail))
            holder.getBinding().setCollection(collection)
            // Status -2 shows the overlay; the same value later sends taps to the privacy callback
            // and stops the long-press callback.
            if (collection.status == -2) {
                holder.getBinding().frameLayout.visibility = View.VISIBLE
            }
            if (collection.partiallyBlock == 1) {
                holder.getBinding().iconImage.visibility = View.VISIBLE
            }

            holder.getBinding().contentLayout.setOnClickListener { view ->
                if (view != null) {
                    // Taps less than 1000 ms after the last handled tap are dropped, so a tap at
                    // 1500 after one at 800 is ignored. The timestamp is updated only after a tap
                    // goes through.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    if (collection.status == -2) {
                        listener.onCollectionPrivacyChanged(collection, false)
                    } else {
                        listener.onVideoSelected(collection, paramPos, false)
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            }


            // Long press always consumes the event, but calls onItemClicked only for tiles whose
            // status is not -2, passing the adapter position rather than the list index.
            holder.getBinding().contentLayout.setOnLongClickListener {
                if (collection.status != -2)
                    listener.onItemClicked(collection, position)
                return@setOnLongClickListener true
            }


        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // Both branches inflate through DataBindingUtil and cast to a fixed binding class, so each
        // layout must generate that class or the cast throws.
        if (viewType == addViewType) {
            val itemAddCollectionBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.item_add_collection, parent, false) as AbstractAvatarItemBinding
            viewHolder = AddCollectionViewHolder(itemAddCollectionBinding)
        } else {
            val collectionItemRowBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.item_existing_collections, parent, false) as CollectionItemBinding4
            viewHolder = CollectionItemViewHolder(collectionItemRowBinding)
        }


        return viewHolder
    }

    override fun getItemCount(): Int {

        // With a non-null list the count is its size, plus one for the add tile on "UserProfile";
        // with a null list only the add tile is counted, or nothing on other screens.
        collectionList?.let {
            val count: Int? = collectionList?.size
            if (sourceScreen == "UserProfile") {
                if (count != null) return count.plus(1)
            } else {
                if (count != null) return count
            }
        }
        return if (sourceScreen == "UserProfile") 1 else 0

    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0 && sourceScreen == "UserProfile") {
            return addViewType
        } else {
            return collectionViewType
        }
    }

    /**
     * Subtracts one to get the list index, so position 4 removes index 3, then animates the
     * removal at the adapter position; an out-of-range index is logged instead of thrown.
     */
    fun removeItem(position: Int) {
        try {
            collectionList!!.removeAt(position.minus(1))
            notifyItemRemoved(position)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Returns the live backing list, so changes made through it appear on the next bind without
     * any notify call.
     */
    fun getCollectionList(): MutableList<UserCollectionListResponse.Collection>? {
        return collectionList
    }

    /**
     * Copies the new items into the existing list rather than keeping the caller's list, then
     * redraws every row.
     */
    fun replaceCollections(collectionListLocal: MutableList<UserCollectionListResponse.Collection>) {
        if (collectionList != null) {
            collectionList!!.clear()
            collectionList!!.addAll(collectionListLocal)
            notifyDataSetChanged()
        }
    }

    fun setShouldShowTutorial(shouldShowTutorial: Boolean) {
        this.shouldShowTutorial = shouldShowTutorial;
    }

    /**
     * Does nothing unless setShouldShowTutorial(true) was called and the Prefs upload-pending flag
     * is still false. The prompt is built only when the context is a MainActivity, but the flag is
     * set to true either way, so later binds of the add tile skip it; any exception is logged.
     */
    fun showTutorial(holder: AddCollectionViewHolder) {
        try {
            if (context == null || !shouldShowTutorial) {
                return;
            }
            if (!prefs.isUploadPending()) {
                if (context is MainActivity) {
                    var builder = highlightText(context.getString(R.string.profile_collection_of_multiple_videos).toString() + " ", context.getString(R.string.collection).toString())
                    val promptShower = MaterialTapTargetSequence()
                    promptShower.addPrompt(MaterialTapTargetPrompt
                            .Builder(context)
                            .setTarget(holder.getBinding().rootContainer)
                            .setPrimaryText(builder)
                            .setPrimaryTextSize(R.dimen.sp26)
                            .setPromptFocal(RectanglePromptFocal())
                            .setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setFocalColour(context.getResources().getColor(R.color.transparent))
                            .setBackgroundColour(context.getResources().getColor(R.color.transparent_80))
                            .setPromptBackground(RevealRipple())
                            .setAutoDismiss(true)
                            .setAutoFinish(true)
                            .setPromptStateChangeListener { prompt, state -> }.setAnimationInterpolator(AccelerateDecelerateInterpolator()).create()
                    ).show()
                }
                prefs.setUploadPending(true);
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * New rows start after the existing ones, shifted by one for the add tile: with 4 items
     * already on "UserProfile", adding 3 notifies an insertion of 3 rows at position 5.
     */
    fun appendCollections(collectionListLocal: MutableList<UserCollectionListResponse.Collection>) {
        if (collectionList != null) {
            val count = collectionList!!.size
            collectionList!!.addAll(collectionListLocal)
            notifyItemRangeInserted(if (sourceScreen == "UserProfile") count + 1 else count, collectionListLocal.size)
        }
    }


}
