/*
 * Binds template categories into a carousel and reacts to thumbnail taps according to the
 * carousel's selected position. Each tap compares the row's position with rvTemplate's selection,
 * so setRecyclerView must supply the carousel before any tap, because the field is lateinit.
 * Opening a category may first store its template list in ContentCache. It then hands an Intent to
 * the view model's discoverCallBack and logs analytics events for the template at the row's layout
 * position.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview
import app.analytics.MusicDiscoverEvents
import app.analytics.TemplateEventLogger
import app.collection.DiscoverViewModel
import app.databinding.TemplateCarouselItemBinding
import app.following.DiscoverLandingFragment
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.TemplateListActivity
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * Carousel of template categories. Tapping the selected item opens its template list. Tapping any
 * other item passes that item's position to rvTemplate.scrollToPosition.
 */
class TemplateCarouselAdapter(
    val context: Context,
    val viewModel: DiscoverViewModel
) : RecyclerView.Adapter<TemplateCarouselAdapter.TemplateViewHolder>() {

    private val screenName = "SCR_TemplateCategoryFragment"
    /**
     * The list holds Any, so setTemplates accepts a loose list; bind casts each entry to
     * TemplateCategoryList and throws ClassCastException for anything else.
     */
    val templateList: ArrayList<Any> = ArrayList()
    /**
     * The deviceId from these prefs is sent with each category click event.
     */
    var prefs = Prefs(context)

    private lateinit var rvTemplate: CarouselRecyclerview

    inner class TemplateViewHolder(private val binding: TemplateCarouselItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // This local name shadows the adapter's list, so below this line templateList means
            // the single category.
            val templateList = templateList[position] as TemplateCategoryList

            binding.nameText.text = templateList.name
            binding.usedCountText.text = templateList.usedCount
            val url = Uri.parse(templateList.thumbnailUrl)
            binding.thumbnail.setImageURI(url)

            binding.thumbnail.setOnClickListener {
                // The selection is read when the tap happens, not at bind time, so the comparison
                // stays current after the carousel scrolls.
                val currentItem: Int = rvTemplate.getSelectedPosition()
                if (currentItem == position) {
                    openTemplateList(templateList)
                    // Tracking runs after openTemplateList returns, and that method catches its
                    // own exceptions, so the category click is logged even if launching or logging
                    // inside it fails.
                    MusicDiscoverEvents.trackTemplateCategoryClick(
                        context,
                        prefs.deviceId,
                        templateList.name,
                        templateList.id
                    )
                } else if (position < rvTemplate.getSelectedPosition()) {
                    rvTemplate.scrollToPosition(position)
                } else if (position > rvTemplate.getSelectedPosition()) {
                    rvTemplate.scrollToPosition(position)
                }
            }
        }

        private fun openTemplateList(model: TemplateCategoryList) {
            try {
                // A response whose data or templateList is null skips caching, and the activity is
                // still launched.
                if ((model.templateListResponse?.data?.templateList?.size ?: 0) > 0) {
                    // Both cache fields are cleared and then refilled from this category, so no
                    // list from a previous category stays behind.
                    ContentCache.getInstance().templateList = null
                    ContentCache.getInstance().searchResults = null
                    ContentCache.getInstance().templateList = model.templateListResponse
                    ContentCache.getInstance().searchResults = model.templateListResponse?.data?.templateList
                }
                val intent = Intent(context, TemplateListActivity::class.java)
                intent.putExtra("sourceScreen", "TemplateCategory")
                intent.putExtra("template_category_id", model.id)
                intent.putExtra("template_category_name", model.name)
                // layoutPosition is the row's current position, the same index used below to pick
                // a template from the category's list.
                intent.putExtra("current_position", layoutPosition)
                viewModel.discoverCallBack.sendIntent(intent)
                if (model.templateListResponse?.data?.templateList != null) {
                    // The layoutPosition index must fall within templateList. Otherwise get throws, and the
                    // exception is caught after the launch has already happened.
                    val templateModel = model.templateListResponse?.data?.templateList!![layoutPosition]!!
                    // Only an isPremiumTemplate value of 1 is reported as Premium; any other value
                    // is reported as Free.
                    val type = if (templateModel.isPremiumTemplate == 1) "Premium" else "Free"
                    TemplateEventLogger.trackClickOnTemplate(
                        viewModel.context,
                        DiscoverLandingFragment.screenName,
                        viewModel.prefs.deviceId!!,
                        model.name, templateModel.pictureCount,
                        templateModel.templateId, "No", templateModel.templateTag,
                        type, ""
                    )


                    AppUtils.sendAnalyticsEvent(
                        viewModel.context,
                        "Interaction",
                        model.name,
                        templateModel.pictureCount,
                        templateModel.templateId,
                        screenName,
                        templateModel.templateTag,
                        "No",
                        type,
                        "",
                        "",
                        "",
                        "",
                        "click_on_template_items",
                        "",
                        "",
                        "131"
                    )
                }
            } catch (e: Exception) {
                Logger.error("TemplateCarousalAdapter", e)
            }
        }
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        // Inflate the layout for each template category item
        val binding = TemplateCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TemplateViewHolder(binding)
    }

    fun setRecyclerView(rvTemplate: CarouselRecyclerview) {
        this.rvTemplate = rvTemplate
    }

    fun setTemplates(templateList: ArrayList<Any>) {
        // The caller's list is copied after clearing, so later changes to it do not reach the
        // adapter until setTemplates is called again.
        this.templateList.clear()
        this.templateList.addAll(templateList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return templateList.size
    }
}
