/*
 * Displays templates in a RecyclerView. Each card is sized from the screen and shows a thumbnail,
 * a premium badge, a tag flag and the required picture count. Tapping a card passes the template
 * to the TemplateListCallback. Tapping the heart checks the network and the language preference,
 * then asks ApiCallManager to flip the favourite state. When the server reports the new state, the
 * icon updates, a toast and two analytics events go out, and an item that is no longer a favourite
 * is removed and reported through FavouriteActionListener.
 */
package app.adapters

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
import app.analytics.TemplateEventLogger
import app.callback.IndexCallback
import app.callback.TemplateListCallback
import app.callbacks.StringPairCallback
import app.databinding.TemplateListItemBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * The context must be a non-null Activity, because init casts it to read the display size.
 * compactLayout selects the smaller card size.
 */
class FavouriteTemplateListAdapter(
    private val context: Context?,
    private val favouriteListListener: TemplateListCallback, private val compactLayout: Boolean
) :
    RecyclerView.Adapter<FavouriteTemplateListAdapter.TemplateViewHolder>(), StringPairCallback {
    /**
     * This can become null through setTemplates; getItemCount then reports 0 and bindItem binds
     * nothing.
     */
    private var templates: MutableList<TemplateListBean>? = ArrayList()
    private val prefs: Prefs = Prefs(context)
    /**
     * These are pixel sizes computed once in init, and every card gets the same size.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var favTemplateListener: FavouriteActionListener? = null


    init {
        val windowManager = (context as Activity).windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        itemWidth = size.x
        itemHeight = size.y
        // Item size is a percentage of the screen size
        if (compactLayout) {
                // Integer arithmetic multiplies before dividing and then truncates. On a 1080x2340
                // screen, compact cards are 1080*34/100 = 367 by 2340*28/100 = 655, while the else
                // branch gives 388 by 702.
                itemWidth = itemWidth * 34 / 100
                itemHeight = itemHeight * 28 / 100
        } else {
                itemWidth = itemWidth * 36 / 100
                itemHeight = itemHeight * 30 / 100
        }
    }

    /**
     * Called with "remove" and the index the item had just before it was taken out of the list.
     */
    interface FavouriteActionListener {
        fun onAction(action: String, pos: Int)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Returns the adapter's own list object, so changing it changes what the adapter shows without
     * any notify call.
     */
    fun getTemplateList(): List<TemplateListBean>? {
        return templates
    }

    /**
     * Left empty at adapter level; the holder's own onResult is the one that updates a card's
     * icon.
     */
    override fun onResult(apiType: String, assetId: String) {
    }

    override fun onMessage(message: String) {

    }


    /**
     * As a StringPairCallback, onResult with "add" fills the heart and tags the layout "1"; any
     * other apiType empties the heart and tags it "0".
     */
    inner class TemplateViewHolder(private val binding: TemplateListItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ), StringPairCallback {
        override fun onMessage(message: String) {
        }

        override fun onResult(apiType: String, assetId: String) {
            setFavouriteTag(binding, apiType)
        }


        private fun onTemplateClick(templateId: TemplateListBean, v: View) {
            favouriteListListener.onTemplateClicked(templateId)
        }

        /**
         * The checks run in order: without a network only a toast appears, and without a selected
         * language the login sheet opens. A template with an empty id does nothing. The requested
         * state is the opposite of isFavourite: 1 sends 0, and any other value sends 1.
         */
        private fun onFavouriteClick(
            templateListBean: TemplateListBean,
            templateViewHolder: TemplateViewHolder,
            view: View
        ) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (prefs.isLanguageSelected) {
                    if (templateListBean.templateId.isNotEmpty()) {
                        if (templateListBean.isFavourite == 1) {
                            updateFavourite(templateListBean, templateViewHolder, 0)
                        } else {
                            updateFavourite(templateListBean, templateViewHolder, 1)
                        }

                    }
                } else {
                    (context as TemplateListCarouselActivity).showLoginSheet()
                }

            } else {
                AppUtils.showToast(context, context?.getString(R.string.internet_not_detected))
            }
        }

        /**
         * The parameter i is the requested state. The card is not changed here; it changes only
         * when the callback reports the state back. An exception thrown while issuing the call is
         * logged.
         */
        private fun updateFavourite(
            templateListBean: TemplateListBean,
            templateViewHolder: TemplateViewHolder,
            i: Int
        ) {
            try {
                ApiCallManager.getInstance(context)
                    .updateTemplateFavourite(i, templateListBean.templateId,
                        (object : IndexCallback {
                            override fun onPositionSelected(isFavourite: Int) {
                                try {
                                    // The bean is updated first so that updateFavouriteUi reads
                                    // the reported state.
                                    templateListBean.isFavourite = isFavourite
                                    updateFavouriteUi(
                                        templateListBean,
                                        templateViewHolder
                                    )
                                    // Any reported value other than 1 counts as "Remove".
                                    val eventAttribute =
                                        if (isFavourite == 1) "Add" else "Remove"
                                    val message = if (eventAttribute == "Add")
                                        context?.resources?.getString(
                                            R.string.added_to_fav
                                        )
                                    else context?.resources?.getString(R.string.removed_from_fav)

                                    // An exception at any step here, including a null context, is
                                    // logged and skips the remaining toast and analytics steps.
                                    Toast.makeText(context!!, message, Toast.LENGTH_SHORT).show()
                                    // The premium flag only labels the events; it does not change
                                    // the request.
                                    val eventLabel =
                                        if (templateListBean.isPremiumTemplate == 1) "Premium" else "Free"
                                    TemplateEventLogger.trackTemplateAddedToFavourite(
                                        context!!,
                                        TemplateListCarouselActivity.getTag(),
                                        prefs.getUniqueDeviceID(),
                                        templateListBean.categoryName,
                                        templateListBean.pictureCount,
                                        templateListBean.templateId,
                                        templateListBean.templateTag,
                                        eventLabel, templateListBean.videoPlayed, eventAttribute
                                    )
                                    // A second event reports the same action through AppUtils with
                                    // the same category, template and label values.
                                    AppUtils.sendAnalyticsEvent(
                                        context,
                                        "Interaction",
                                        templateListBean.categoryName,
                                        templateListBean.pictureCount,
                                        templateListBean.templateId,
                                        TemplateListCarouselActivity.getScreenName(),
                                        templateListBean.templateTag,
                                        eventLabel, "", "", "", eventAttribute,
                                        templateListBean.videoPlayed,
                                        "add_to_fav_template",
                                        "", "", "131"
                                    )
                                } catch (e: Exception) {
                                    Logger.logException("FavouriteTemplateListAdapter", e)

                                }
                            }

                            override fun onMessageReceived(message: String) {

                            }

                        }))
            } catch (e: Exception) {
                Logger.logException("FavouriteTemplateListAdapter", e)
            }
        }

        /**
         * Only an unfavourite changes the list. The bean is found by identity (===), so the exact
         * object bound to this card must still be in the list. After setTemplates replaces the
         * list with new objects, nothing is removed. The index is looked up at removal time, so it
         * stays correct after earlier removals.
         */
        private fun updateFavouriteUi(
            templateListBean: TemplateListBean,
            templateViewHolder: TemplateViewHolder
        ) {
            try {
                if (templateListBean.isFavourite == 1) {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_filled_fav_effect)
                } else {
                    // Un-favourited items are removed from the favourites list
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_fav_effect)
                    // For example, unfavouriting B in [A, B, C] gives removedPos 1. The list
                    // becomes [A, C], notifyItemRemoved(1) runs and the listener gets ("remove",
                    // 1).
                    val removedPos = templates?.indexOfFirst { it === templateListBean } ?: -1
                    if (removedPos >= 0) {
                        templates?.removeAt(removedPos)
                        notifyItemRemoved(removedPos)
                        favTemplateListener?.onAction("remove", removedPos)
                    }
                }
            } catch (e: Exception) {
                Logger.logException("FavouriteTemplateListAdapter", e)
            }

        }


        /**
         * The image is cleared so that the background drawable is what shows. The tag records the
         * state as "1" or "0".
         */
        private fun setFavouriteTag(
            itemTemplateListBinding: TemplateListItemBinding,
            type: String
        ) {
            if (type == "add") {
                itemTemplateListBinding.addToFavLayout.tag = "1"
                itemTemplateListBinding.ivFavEffect.setImageDrawable(null)
                itemTemplateListBinding.ivFavEffect.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                itemTemplateListBinding.addToFavLayout.tag = "0"
                itemTemplateListBinding.ivFavEffect.setImageDrawable(null)
                itemTemplateListBinding.ivFavEffect.setBackgroundResource(R.drawable.ic_fav_effect)
            }

        }

        /**
         * Holders are recycled, so every view state and listener is set again on each bind.
         */
        fun bind(templateListBean: TemplateListBean) {
            try {
                // This sets the tag to "1" on every bound card. The icon is then reset from
                // isFavourite at the end of bind, but the tag is left as "1".
                setFavouriteTag(binding, "add")
                // Each card gets the fixed size from init, replacing the layout params from the
                // item layout.
                val params = RelativeLayout.LayoutParams(itemWidth, itemHeight)
                binding.cardView.layoutParams = params
                val thumbnailUri = Uri.parse(templateListBean.thumbnailUrl)
                binding.thumbnail.setImageURI(thumbnailUri)
                if (templateListBean.isPremiumTemplate == 1) {
                    binding.premium.visibility = View.VISIBLE
                } else binding.premium.visibility = View.GONE
                if (!TextUtils.isEmpty(templateListBean.templateTag)) {
                    binding.tagLayout.visibility = View.VISIBLE
                    // Matching is a case-insensitive prefix test, checked in this order. "NEW
                    // arrival" shows the new icon and "Trending now" the trending one, while "Hot"
                    // hides the tag layout.
                    when {
                        templateListBean.templateTag.startsWith("new", true) -> {
                            binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_new_template))
                        }
                        templateListBean.templateTag.startsWith("Trending", true) -> {
                            binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trending_template))
                        }
                        templateListBean.templateTag.startsWith("Popular", true) -> {
                            binding.flagThumb.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_popular_template))
                        }
                        else -> {
                            binding.tagLayout.visibility = View.GONE
                        }
                    }
                } else binding.tagLayout.visibility = View.GONE

                if (TextUtils.isEmpty(templateListBean.pictureCount)) {
                    binding.photoRequiredLayout.visibility = View.GONE
                } else {
                    binding.photoRequiredLayout.visibility = View.VISIBLE
                    // pictureCount is a string, so "3" shows as "3" followed by a space and the
                    // images_required text.
                    binding.photoRequiredText.text =
                        templateListBean.pictureCount + " " + context?.getString(R.string.images_required)
                }

                // The listeners capture the bean bound now, so a recycled holder acts on its
                // current item.
                binding.root.setOnClickListener { v -> onTemplateClick(templateListBean, v) }
                binding.addToFavLayout.setOnClickListener {
                    onFavouriteClick(
                        templateListBean,
                        this,
                        it
                    )
                }

                // This decides the heart icon shown and overrides the filled icon set at the start
                // of bind.
                if (templateListBean.isFavourite == 1) {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_filled_fav_effect)
                } else {
                    binding.ivFavEffect.setImageDrawable(null)
                    binding.ivFavEffect.setBackgroundResource(R.drawable.ic_fav_effect)
                }

            } catch (e: Exception) {
                Logger.logException("FavouriteTemplateListAdapter", e)
            }


        }

    }

    /**
     * A position outside the list throws inside get; the exception is caught and logged, and the
     * card is left unbound.
     */
    fun bindItem(viewHolder: TemplateViewHolder, position: Int) {
        try {
            templates?.get(position)?.let { viewHolder.bind(it) }
        } catch (e: Exception) {
            Logger.logException("FavouriteTemplateListAdapter", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding: TemplateListItemBinding =
            TemplateListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TemplateViewHolder(binding)
    }

    /**
     * Without a listener, removals still happen but are not reported.
     */
    fun setFavTemplateListener(favTemplateListener: FavouriteActionListener) {
        this.favTemplateListener = favTemplateListener
    }

    /**
     * The list is kept by reference, not copied. Removals made after an unfavourite therefore also
     * change the caller's list.
     */
    fun setTemplates(templates: MutableList<TemplateListBean>?) {
        try {
            this.templates = templates
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.logException("FavouriteTemplateListAdapter", e)
        }
    }

    /**
     * With 10 items and 5 appended, prevSize is 10 and the range inserted is positions 10 to 14. A
     * null current list or a null argument throws before anything is added, and the exception is
     * logged.
     */
    fun appendTemplates(list: MutableList<TemplateListBean>?) {
        try {
            val prevSize = templates!!.size
            templates!!.addAll(list!!)
            notifyItemRangeInserted(prevSize, list.size)
        } catch (e: Exception) {
            Logger.logException("FavouriteTemplateListAdapter", e)
        }

    }

    /**
     * Returns 0 for both a null list and an empty one.
     */
    override fun getItemCount(): Int {
        return if (templates != null && templates!!.size > 0) templates!!.size else 0
    }
}
