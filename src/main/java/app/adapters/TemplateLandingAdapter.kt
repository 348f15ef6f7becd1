/*
 * Shows one category's templates as fixed-size tiles in a RecyclerView, where each
 * TemplateListBean item becomes a template tile and any other item becomes a see-all tile. Tile
 * size is computed once at construction from the screen size. The item list is replaced with
 * setTemplates or extended with appendTemplates. Tapping a tile or a see-all tile calls the
 * TemplateCallback with this adapter's category. The heart on a template tile sends a favourite
 * update through ApiCallManager, and the answer updates the shared list entry, the icon, a toast
 * and two analytics calls.
 */
package app.adapters

import app.analytics.TemplateEventLogger
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.callback.IndexCallback
import app.callback.TemplateCallback
import com.jet.wakau.R
import app.databinding.SeeAllTemplateBinding
import app.databinding.TemplateListItemBinding
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListActivity
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.model.appmodel.SeeAllTemplate
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils
import app.util.Logger

/**
 * Holds a mixed list of TemplateListBean and SeeAllTemplate items for a single
 * TemplateCategoryList, and isCompact picks the smaller tile size. The context must be an Activity
 * because init reads its window manager.
 */
class TemplateLandingAdapter(
    context: Context?,
    templateListListener: TemplateCallback,
    private val isCompact: Boolean,
    templateCategoryList: TemplateCategoryList
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context? = context
    private val listener: TemplateCallback? = templateListListener
    /**
     * Starts as an empty ArrayList in init. setTemplates may replace it with any list, including
     * null, which getItemCount reports as zero items.
     */
    private var templates: MutableList<Any?>? = null
    private val category: TemplateCategoryList = templateCategoryList
    private val prefs = Prefs(context)
    /**
     * Tile width and height in pixels, shared by both holder types so every tile has the same
     * size.
     */
    private var itemWidth: Int
    private var itemHeight: Int

    init {
        templates = ArrayList()
        // Construction fails for a null or non-Activity context because of this cast.
        // defaultDisplay gives the screen size in pixels.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        itemWidth = size.x
        itemHeight = size.y
        // Integer percentages of the screen, truncated. For a 1080x1920 display, compact gives
        // 1080*34/100 = 367 by 1920*28/100 = 537, and the other size gives 388 by 576.
        if (isCompact) {
            itemWidth = (itemWidth * 34) / 100
            itemHeight = (itemHeight * 28) / 100
        } else {
            itemWidth = (itemWidth * 36) / 100
            itemHeight = (itemHeight * 30) / 100
        }
    }

    companion object {
        private const val tag = "TemplateLandingAdapter"
    }

    /**
     * viewType comes from getItemViewType: 0 inflates a template tile, and any other value
     * inflates a see-all tile.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val binding = TemplateListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TemplateViewHolder(binding)
        } else {
            val seeAllBinding = SeeAllTemplateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SeeAllViewHolder(seeAllBinding)
        }
    }

    /**
     * A null entry binds nothing, so the recycled view keeps what it showed before. A cast that
     * doesn't match the item is caught and logged, so the list does not crash.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (getItemViewType(position) == 0) {
                templates?.get(position)?.let { (viewHolder as TemplateViewHolder).bind(it as TemplateListBean, position) }
            } else {
                templates?.get(position)?.let { (viewHolder as SeeAllViewHolder).bind(it as SeeAllTemplate) }
            }
        } catch (e: Exception) {
            Logger.log(tag, e)
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the screen only after a
     * notify call.
     */
    fun getTemplates(): MutableList<Any?>? {
        return templates
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list show
     * up on the next bind.
     */
    fun setTemplates(elements: MutableList<Any?>?) {
        try {
            this.templates = elements
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.log(tag, e)
        }
    }

    /**
     * Adds at the end and notifies only the new range. For example, 10 items plus 4 new ones
     * notify positions 10 to 13. A null list or null elements throw at the !!, the error is
     * logged, and nothing is added.
     */
    fun appendTemplates(elements: List<Any?>?) {
        try {
            val originalSize = templates!!.size
            this.templates!!.addAll(elements!!)
            notifyItemRangeInserted(originalSize, elements.size)
        } catch (e: Exception) {
            Logger.log(tag, e)
        }
    }

    override fun getItemCount(): Int {
        // Gives 0 for a null or empty list, otherwise the list's size.
        return if (templates?.size ?: 0 > 0) templates!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that isn't a TemplateListBean, including a null entry, is type 1, the see-all
        // layout.
        return if (templates?.get(position) is TemplateListBean) 0 else 1
    }

    /**
     * Binds one template tile and owns the favourite toggle for that tile.
     */
    inner class TemplateViewHolder(private val binding: TemplateListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(element: TemplateListBean, position: Int) {
            try {
                // Setting width and height of the layout
                val params = RelativeLayout.LayoutParams(itemWidth, itemHeight)
                binding.cardView.layoutParams = params

                val uri = Uri.parse(element.thumbnailUrl)
                binding.thumbnail.setImageURI(uri)

                // Only the value 1 counts as premium; any other value hides the badge.
                if (element.isPremiumTemplate == 1) {
                    binding.premium.visibility = View.VISIBLE
                } else {
                    binding.premium.visibility = View.GONE
                }

                // Tags are matched by case-insensitive prefix in the order new, Trending, Popular.
                // For example, "NEW_WEEK" gets the new icon, while "Trendy" matches none and hides
                // the tag layout.
                if (!TextUtils.isEmpty(element.templateTag)) {
                    binding.tagLayout.visibility = View.VISIBLE
                    if (element.templateTag.startsWith("new", true)) {
                        binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_new_template))
                    } else if (element.templateTag.startsWith("Trending", true)) {
                        binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trending_template))
                    } else if (element.templateTag.startsWith("Popular", true)) {
                        binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_popular_template))
                    } else {
                        binding.tagLayout.visibility = View.GONE
                    }
                } else {
                    binding.tagLayout.visibility = View.GONE
                }

                // pictureCount is a string, so "3" shows as "3" followed by a space and the
                // images_required text.
                if (TextUtils.isEmpty(element.pictureCount)) {
                    binding.photoRequiredLayout.visibility = View.GONE
                } else {
                    binding.photoRequiredLayout.visibility = View.VISIBLE
                    val photoRequiredString = element.pictureCount + " " + context?.getString(R.string.images_required)
                    binding.photoRequiredText.text = photoRequiredString
                }
                // Captures the position at bind time. toggleFavourite reads adapterPosition when
                // tapped.
                binding.root.setOnClickListener { onItemClicked(position, it) }
                // The element itself is captured, so the favourite handler reads and changes this
                // object's isFavourite.
                binding.addToFavLayout.setOnClickListener { onFavouriteClicked(element, this, it) }

                // The image is cleared so only the background drawable shows: a filled heart when
                // isFavourite is 1, an outline otherwise.
                if (element.isFavourite ==1) {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_filled_fav_effect)
                } else {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_fav_effect)
                }

            } catch (e: Exception) {
                Logger.log(tag, e)
            }
        }

        /**
         * Requests the opposite of the current state: isFavourite 1 sends status 0, and any other
         * value sends 1. An empty templateId does nothing, and with no network only a toast is
         * shown. Without a selected language nothing is sent, and the host activity is asked to
         * react instead, depending on whether it is a TemplateLandingActivity or a
         * TemplateListActivity.
         */
        private fun onFavouriteClicked(
            element: TemplateListBean,
            holder: TemplateViewHolder,
            view: View
        ) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (prefs.isLanguageSelected) {
                    if (element.templateId.isNotEmpty()) {
                        if (element.isFavourite == 1) {
                            holder.toggleFavourite(element, holder, 0)
                        } else {
                            holder.toggleFavourite(element, holder, 1)
                        }
                    }
                } else {
                    if (context is TemplateLandingActivity) {
                        context.showLoginSheet()
                    } else if (context is TemplateListActivity) {
                        context.showLoader()
                    }
                }
            } else {
                AppUtils.showToast(context, context?.getString(R.string.internet_not_detected))

            }
        }

        /**
         * Uses the same icon rule as bind and runs after the server answers, so the icon changes
         * without rebinding the row.
         */
        private fun updateFavouriteIcon(element: TemplateListBean, holder: TemplateViewHolder) {
            try {
                if (element.isFavourite ==1) {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_filled_fav_effect)
                } else {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_fav_effect)
                }
            } catch (e: Exception) {
                Logger.log(tag, e)
            }
        }
        /**
         * Sends the status and templateId to ApiCallManager. The tile's state changes only in
         * onPositionSelected, so nothing on screen changes until that callback runs.
         */
        private fun toggleFavourite(
            element: TemplateListBean,
            holder: TemplateViewHolder,
            status: Int
        ) {
            try {
                // Read when the request starts, so the callback writes to the entry that was
                // tapped even if this holder is later rebound to another row.
                val position = adapterPosition
                ApiCallManager.getInstance(context).updateTemplateFavourite(
                    status,
                    element.templateId,
                    object : IndexCallback {
                        // pos is taken as the new favourite status and is written back into the
                        // list at the position the tile had when tapped; the tile's icon changes
                        // only while it still shows that position.
                        override fun onPositionSelected(pos: Int) {
                            try {
                                // The element object is changed in place, and the list entry at
                                // position is then set to this same object.
                                element.isFavourite = pos
                                if (element is TemplateListBean) {
                                    templates!!.set(position, element)
                                }
                                if (adapterPosition == position) updateFavouriteIcon(element, holder)
                                val eventName: String
                                // pos 1 means added; any other value is toasted and logged as a
                                // removal.
                                if (pos == 1) {
                                    eventName = "Add"
                                    (Toast.makeText(
                                        context!!,
                                        context?.resources?.getString(R.string.added_to_fav),
                                        Toast.LENGTH_SHORT
                                    )).show()
                                } else {
                                    eventName = "Remove"
                                    (Toast.makeText(
                                        context!!,
                                        context?.resources?.getString(R.string.removed_from_fav),
                                        Toast.LENGTH_SHORT
                                    )).show()
                                }

                                // The premium label follows the same rule as the badge: 1 is
                                // "Premium", and anything else is "Free".
                                val premiumString = if (element.isPremiumTemplate == 1) {
                                    "Premium"
                                } else {
                                    "Free"
                                }

                                //Analytics
                                TemplateEventLogger
                                    .trackTemplateAddedToFavourite(
                                        context!!,
                                        TemplateListCarouselActivity.getTag(),
                                        prefs.deviceId,
                                        element.categoryName,
                                        element.pictureCount,
                                        element.templateId,
                                        element.templateTag,
                                        premiumString,
                                        element.videoPlayed,
                                        eventName
                                    )

                                // Sent after the TemplateEventLogger call, with the same eventName
                                // and premium label.
                                AppUtils.sendAnalyticsEvent(
                                    context,
                                    "Interaction",
                                    element.categoryName,
                                    element.pictureCount,
                                    element.templateId,
                                    TemplateListCarouselActivity.getScreenName(),
                                    element.templateTag,
                                    premiumString,
                                    "", "", "",
                                    eventName,
                                    element.videoPlayed,
                                    "add_to_fav_template", "", "", "131"
                                )
                            } catch (e: Exception) {
                                Logger.log(tag, e)
                            }
                        }

                        override fun onMessageReceived(message: String) {

                        }

                    }
                )
            } catch (e: Exception) {
                Logger.log(tag, e)

            }

        }




    }

    /**
     * Binds a see-all tile at the shared tile size; tapping it hands the whole category to the
     * listener.
     */
    inner class SeeAllViewHolder(private val binding: SeeAllTemplateBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(element: SeeAllTemplate) {
            try {
                // Setting width and height of the layout
                val params = RelativeLayout.LayoutParams(itemWidth, itemHeight)
                binding.cardView.layoutParams = params
                binding.thumbnailImage.setImageURI(Uri.parse(element.categoryUrl))
                binding.root.setOnClickListener { onSeeAllClicked(it) }
            } catch (e: Exception) {
                Logger.log(tag, e)
            }
        }
    }

    /**
     * position is the row index in the mixed list, captured when the tile was bound, so any
     * see-all entries before the tile are counted in it.
     */
    private fun onItemClicked(position: Int, view: View) {
        listener?.let { it.onCategorySelected(category,position) }
    }

    /**
     * Passes only the category, with no item or position.
     */
    private fun onSeeAllClicked(view: View) {
        listener?.let { it.onCategoriesLoaded(category) }
    }
}
