/*
 * Shows a paged list of template categories in a RecyclerView and opens template screens from it.
 * setupContent builds the adapter, attaches a scroll listener and asks ApiCallManager for page 1.
 * Responses come back through the TemplateCategoryCallback methods, which fill or extend the
 * adapter and clear the loading flag. Scrolling near the end requests the next page until the
 * response's lastPage is reached. A selected template caches its category's list in ContentCache,
 * opens the carousel screen and logs analytics. A returned result carrying
 * personalizedTemplateData rebuilds everything from page 1.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TemplateCategoryAdapter
import app.analytics.TemplateEventLogger
import app.callback.TemplateCategoryCallback
import app.collection.TemplateCategoryViewModel
import app.databinding.CategoryTemplateBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListActivity
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * Passes itself as the callback to both the adapter and ApiCallManager, so page results, errors
 * and item clicks all land in the overrides below.
 */
class TemplateCategoryFragment : Fragment(), TemplateCategoryCallback {
    private var binding: CategoryTemplateBinding? = null
    private var viewModel: TemplateCategoryViewModel? = null
    private var adapter: TemplateCategoryAdapter? = null
    /**
     * Shared by the RecyclerView and the scroll listener, which read item counts and visible
     * positions from it.
     */
    private val layoutManager = LinearLayoutManager(activity)
    /**
     * Written only when scrolling stops, holding the first visible adapter position at that
     * moment.
     */
    private var lastVisiblePosition = 0
    /**
     * Last successful page response; its currentPage and lastPage decide whether another page is
     * requested. While null, the scroll listener requests nothing.
     */
    private var categoryResponse: TemplateCategoryListResponse? = null
    /**
     * Stops duplicate page requests: set just before a fetch and cleared by both the success and
     * the error callback.
     */
    private var loading = false
    /**
     * Highest item count seen while no page request was pending.
     */
    private var lastItemCount = 0
    private var prefs: Prefs? = null
    /**
     * Taken from the host activity and forwarded as the "audio_model" extra when present.
     */
    private var audioVideoModel: AudioVideoModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CategoryTemplateBinding.inflate(inflater, container, false)
        // Later supplies the device id for template click tracking.
        prefs = Prefs(activity)
        return binding!!.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are reached through binding?. so code running after this sees null and skips them.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupContent() {
        try {

            // Resetting this and creating a fresh adapter makes the next page-1 response go
            // through setItems, and blocks page requests based on an old response.
            categoryResponse = null
            adapter = TemplateCategoryAdapter(activity, this)
            // If the host is another activity type, this cast throws and the outer catch skips the
            // rest of the setup.
            val activity: TemplateLandingActivity? = activity as TemplateLandingActivity?
            if (activity != null) {
                audioVideoModel = activity.getAudioModel()
            }
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // Only tracked, not used to restore the scroll position here.
                            lastVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        } catch (e: Exception) {
                            Logger.logError(TAG, e.toString())
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val visibleItemCount = binding!!.recyclerView.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                        if (!loading && totalItemCount > lastItemCount) lastItemCount =
                            totalItemCount
                        // Request the next page once the list is within three items of its end
                        if (!loading) {
                            // Example: 20 items, 5 visible children, first visible position 12
                            // gives 15 <= 15, so the next page is requested; at position 11 it is
                            // 15 <= 14 and nothing happens.
                            if (totalItemCount - visibleItemCount <= pastVisibleItems + 3) {
                                // With currentPage 3 and lastPage 3 no request is sent; the page
                                // number sent is always one past the last stored response.
                                if (categoryResponse != null && categoryResponse!!.data.currentPage < categoryResponse!!.data.lastPage) {
                                    loading = true
                                    ApiCallManager.getInstance(activity)
                                        .fetchTemplateCategories(
                                            categoryResponse!!.data.currentPage + 1,
                                            this@TemplateCategoryFragment
                                        )
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.logError(TAG, e.toString())
                    }


                }
            })
            viewModel = ViewModelProvider(this)[TemplateCategoryViewModel::class.java]
            // The result arrives in onTemplateCategoriesLoaded or onTemplateCategoryError.
            ApiCallManager.getInstance(activity).fetchTemplateCategories(1, this)

        } catch (e: java.lang.Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Redraws the current items without fetching anything.
     */
    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun onTemplateSelected(templateCategoryList: TemplateCategoryList, position: Int) {
        try {
            if (templateCategoryList.templateListResponse != null && templateCategoryList.templateListResponse?.data?.templateList?.size!! > 0) {
                // Both cache fields are cleared before being set, so the carousel reads only this
                // category's list.
                ContentCache.getInstance().templateList = null
                ContentCache.getInstance().searchResults = null
                ContentCache.getInstance().setTemplateList(templateCategoryList.templateListResponse)
                ContentCache.getInstance().searchResults =
                    templateCategoryList.templateListResponse?.data?.templateList
            }

            val intent =
                Intent(activity, TemplateListCarouselActivity::class.java)
            intent.putExtra("sourceScreen", "TemplateCategory")
            intent.putExtra("template_category_id", templateCategoryList.id)
            intent.putExtra("template_category_name", templateCategoryList.name)
            intent.putExtra("current_position", position)
            if (audioVideoModel != null) intent.putExtra("audio_model", audioVideoModel)
            (activity as TemplateLandingActivity).startActivityForResult(intent, 7)
            (activity as TemplateLandingActivity).overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
            if (templateCategoryList.templateListResponse?.data?.templateList != null) {
                val bean: TemplateListBean =
                    templateCategoryList.templateListResponse?.data?.templateList!![position]!!
                // A value of 1 means "Premium"; any other value, including 0, counts as "Free".
                val templateType = if (bean.isPremiumTemplate == 1) {
                    "Premium"
                } else {
                    "Free"
                }
                TemplateEventLogger.trackClickOnTemplate(
                    activity as TemplateLandingActivity,
                    TAG,
                    prefs?.getDeviceId()!!,
                    templateCategoryList.name,
                    bean.pictureCount,
                    bean.templateId,
                    "No",
                    bean.templateTag,
                    templateType,
                    "Personalized"

                )

                // Kept in its own try so a failure here is logged without affecting the tracking
                // call above.
                try {
                    AppUtils.sendAnalyticsEvent(
                        activity,
                        "Interaction",
                        templateCategoryList.name,
                        bean.pictureCount,
                        bean.templateId,
                        SCREEN_NAME,
                        bean.templateTag,
                        "No",
                        templateType,
                        "",
                        "",
                        "",
                        "",
                        "click_on_template_items", "", "", "131"
                    )

                } catch (e: java.lang.Exception) {
                    Logger.logException(TAG, e)
                }
            }


        } catch (e: java.lang.Exception) {
            Logger.logException(TAG, e)
        }
    }


    override fun onTemplateCategoriesLoaded(templateCategoryListResponse: TemplateCategoryListResponse) {
        try {
            loading = false
            // Other codes leave categoryResponse unchanged, so the next scroll near the end asks
            // for the same page again.
            if (templateCategoryListResponse.code == 200) {
                categoryResponse = templateCategoryListResponse
                // An empty adapter means a fresh setup or first page, so items are replaced;
                // otherwise the page is added after the existing items.
                if (adapter?.itemCount == 0) {
                    adapter?.setItems(templateCategoryListResponse.data.templateCategoryList as MutableList<TemplateCategoryList>?)
                } else {
                    adapter?.appendItems(templateCategoryListResponse.data.templateCategoryList as MutableList<TemplateCategoryList>?)
                }
            }

        } catch (e: java.lang.Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onTemplateCategoryError(error: String) {
        // Clearing the flag lets the scroll listener retry the request.
        loading = false
        AppUtils.showToast(activity, error)
    }

    override fun onTemplateListLoaded(templateCategoryList: TemplateCategoryList) {
        try {
            val intent = Intent(activity, TemplateListActivity::class.java)
            intent.putExtra("sourceScreen", "TemplateLanding")
            intent.putExtra("template_category_id", templateCategoryList.id)
            intent.putExtra("template_category_name", templateCategoryList.name)
            if (audioVideoModel != null) intent.putExtra("audio_model", audioVideoModel)
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 7)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: java.lang.Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rebuild the list when a personalized template result comes back
        if (data != null && data.hasExtra("personalizedTemplateData")) {
            // Rebuilds the adapter and reloads from page 1 instead of refreshing rows in place.
            setupContent()
        }
    }

    companion object {
        /**
         * Tag used for every log call in this class; SCREEN_NAME is sent only with the analytics
         * event.
         */
        private const val TAG = "TemplateCategoryFragment"
        private const val SCREEN_NAME = "SCR_TemplateCategoryFragment"
    }
}
