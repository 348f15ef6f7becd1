/*
 * Shows one template category as a three-column grid, loads further pages from the server as the
 * user scrolls, and opens a carousel screen for the tapped item. onCreate reads the category id,
 * category name and optional audio model from the intent, then loadTemplates sets up the adapter
 * and scroll listener and requests page 1. Pages come back through onTemplatesLoaded, and failures
 * through onTemplateError; both clear loadingMore so that another page can be requested.
 * listResponse keeps the latest page, and its currentPage and lastPage decide whether more pages
 * remain. When the carousel (request code 7) returns RESULT_OK, this screen also closes with
 * RESULT_OK.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TemplateLandingAdapter
import app.analytics.TemplateEventLogger
import app.callback.TemplateCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.ActivityTemplateListBinding
import com.facebook.drawee.backends.pipeline.Fresco
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class TemplateListActivity : LoginBaseActivity(), TemplateCallback, View.OnClickListener {

    private lateinit var prefs: Prefs
    /**
     * Latest successful page; null until the first 200 reply. Its currentPage/lastPage gate paging
     * in onScrolled and it is handed to ContentCache when an item is tapped.
     */
    private var listResponse: TemplateListResponse? = null
    var categoryId: String = ""
        private set
    private var categoryName: String = ""
    /**
     * Largest itemCount seen while no page request is pending; it is only written here.
     */
    private var maxPosition = 0
    /**
     * True from the moment a page request is sent until onTemplatesLoaded or onTemplateError runs,
     * so repeated scroll events cannot fire a second request for the same page.
     */
    private var loadingMore = false
    /**
     * First visible adapter position, recorded each time scrolling comes to rest.
     */
    private var lastScrollPosition = 0
    var binding: ActivityTemplateListBinding? = null
        private set
    private var adapter: TemplateLandingAdapter? = null
    var layoutManager: GridLayoutManager? = null
        private set
    /**
     * Bottom sheet shown by showTemplateFragment; onStop removes it from the fragment manager.
     */
    private var categoryFragment: ShareContentBottomSheet? = null

    /**
     * Audio chosen before this screen was opened; it is not used here, only forwarded to the
     * carousel intent.
     */
    private var audioModel:AudioVideoModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Image loading is set up once per process, before the binding inflates views that may
            // depend on it.
            if (!Fresco.hasBeenInitialized()) Fresco.initialize(this)
            binding = ActivityTemplateListBinding.inflate(layoutInflater)
            setContentView(binding!!.root)
            val firstIntent = intent
            // A missing extra leaves categoryId and categoryName as empty strings.
            categoryId = firstIntent?.getStringExtra("template_category_id") ?: ""
            // Reads the same intent as firstIntent.
            categoryName = intent?.getStringExtra("template_category_name") ?: ""
            if (firstIntent?.hasExtra("audio_model") == true){
                // May still be null if the extra is present but cannot be read as the expected
                // parcelable; onCategorySelected checks for null before forwarding it.
                audioModel = firstIntent.getParcelableExtra("audio_model")
            }
            prefs = Prefs(this)
            // prefs must be set before any item click or share click, both of which read the
            // device id from it.
            loadTemplates()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    private fun loadTemplates() {
        try {
            // A category descriptor made only from the intent values (other fields zero, empty or
            // null) so the adapter knows which category it is showing.
            val categoryData =  TemplateCategoryList(0, categoryName, categoryId, "","", null)
            adapter = TemplateLandingAdapter(this, this, true, categoryData)
            // Three items per row; paging below counts items, not rows.
            layoutManager = GridLayoutManager(this, 3)
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // Inside try because layoutManager!! throws if the listener fires
                            // before the layout manager is assigned.
                            lastScrollPosition = layoutManager!!.findFirstVisibleItemPosition()
                        } catch (e: Exception) {
                            Logger.debug(TAG, e.toString())
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val visibleItemCount = binding?.recyclerView?.childCount
                        // The `as Int` casts throw when layoutManager is null; the catch below
                        // logs it and skips paging for that scroll event.
                        val totalItemCount = layoutManager?.itemCount as Int
                        val pastVisibleItems = layoutManager?.findFirstVisibleItemPosition() as Int
                        if (!loadingMore && totalItemCount > maxPosition) maxPosition = totalItemCount
                        // Request the next page once the list is scrolled close to its end
                        if (!loadingMore && (totalItemCount - visibleItemCount!! <= pastVisibleItems + 3) && listResponse != null && listResponse!!.data.currentPage < listResponse!!.data.lastPage) {
                            // Worked example: 30 items loaded, 12 child views attached, first
                            // visible position 15 gives 30 − 12 = 18 ≤ 15 + 3, so page currentPage
                            // + 1 is requested as long as currentPage < lastPage.
                            loadingMore = true
                            ApiCallManager.getInstance(this@TemplateListActivity).fetchTemplateList(
                                listResponse!!.data.currentPage + 1,
                                categoryId, this@TemplateListActivity
                            )
                        }
                    } catch (e: Exception) {
                        Logger.debug(TAG, e.toString())
                    }
                }
            })
            // First page request; the reply arrives at onTemplatesLoaded, which fills the adapter
            // because it is still empty.
            ApiCallManager.getInstance(this)
                .fetchTemplateList(1, categoryId, this)
            binding?.backButton?.setOnClickListener(this)
            binding?.shareLayout?.setOnClickListener(this)
            updateTitle()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Called when a template is clicked; opens the template carousel and logs the click.
     *
     * @param templates the category of the clicked template
     * @param position  the position of the clicked item
     */
    override fun onCategorySelected(templates: TemplateCategoryList?, position: Int) {
        try {
            // Puts the current page response and the adapter's full item list into ContentCache
            // for the carousel. Both are set to null first, so stale values are removed even if a
            // later setter fails.
            if (adapter != null) {
                ContentCache.getInstance().setTemplateList(null)
                ContentCache.getInstance().setSearchResults(null)
                ContentCache.getInstance().setTemplateList(listResponse)
                ContentCache.getInstance().setSearchResults(adapter?.getTemplates())
            }
            val intent = Intent(this, TemplateListCarouselActivity::class.java)
            intent.putExtra("sourceScreen", "TemplateList")
            intent.putExtra("template_category_id", categoryId)
            intent.putExtra("template_category_name", categoryName)
            intent.putExtra("current_position", position)
            if (audioModel != null){
                intent.putExtra("audio_model", audioModel)
            }
            // Request code 7 is the one onActivityResult checks in order to close this screen
            // after the carousel finishes.
            this@TemplateListActivity.startActivityForResult(
               intent,
                7
            )
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            // The carousel has already been started; analytics runs only once a page has loaded.
            if (listResponse == null) return
            val templateList = adapter?.getTemplates() as MutableList<Any?>
            // The position from the adapter indexes its own item list, and that item is cast to
            // TemplateListBean for its analytics fields.
            val templateData = templateList[position] as TemplateListBean
            val type: String = if (templateData.isPremiumTemplate == 1) "Premium" else "Free"
            // If templates or its name is null, the !! throws and the outer catch logs it, so
            // neither analytics call runs.
            TemplateEventLogger.trackClickOnTemplate(
                this,
                TAG,
                prefs.getDeviceId()!!,
                templates?.name!!,
                templateData.pictureCount,
                templateData.templateId,
                "No",
                templateData.templateTag,
                type,
                ""
            )
            // A separate try block, so a failure in the second analytics call is logged without
            // affecting the first.
            try {
                AppUtils.sendAnalyticsEvent(
                    this,
                    "Interaction",
                    templates?.name,
                    templateData.pictureCount,
                    templateData.templateId,
                    SCREEN_NAME,
                    templateData.templateTag,
                    "No",
                    type,
                    "",
                    "", "", "",
                    "click_on_template_items",
                    "",
                    "",
                    "131"
                )
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    private fun updateTitle() {
        try {
            // Falls back to the generic string resource when no category name has been received or
            // derived yet.
            binding?.templateCategoryName?.text =
                if (!TextUtils.isEmpty(categoryName)) categoryName else getString(R.string.templates)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onTemplatesLoaded(templateListResponse: TemplateListResponse) {
        try {
            // Cleared before the code check, so a non-200 reply still lets scrolling ask for the
            // next page again.
            loadingMore = false
            if (templateListResponse.code == 200) {
                listResponse = templateListResponse
                // An empty adapter means this is the first page, so its items replace the list;
                // every later page is appended.
                if (adapter != null && adapter!!.itemCount == 0) { // First set
                    adapter?.setTemplates(templateListResponse.data.templateList as MutableList<Any?>?)
                    // When the intent carried no name, the first template's categoryName becomes
                    // the screen title.
                    if (TextUtils.isEmpty(categoryName) && templateListResponse.data.templateList!!.size > 0) {
                        categoryName = templateListResponse.data.templateList!![0]!!.categoryName
                        updateTitle()
                    }
                } else {
                    adapter?.appendTemplates(templateListResponse.data.templateList as MutableList<Any?>?)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onFlagChanged(imageTag: Boolean) {
    }

    override fun onTemplateError(error: String) {
        try {
            AppUtils.showToast(this, error)
            // Clearing the flag allows the same page to be requested again on the next scroll
            // event.
            loadingMore = false
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the carousel ends this screen; any other result keeps the grid
        // open.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                this.setResult(RESULT_OK)
                this.finish()
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")
        try {
            // Allows state loss because onStop can run after the activity state has already been
            // saved, where a plain commit would throw.
            if (categoryFragment != null) supportFragmentManager.beginTransaction()
                .remove(categoryFragment!!).commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onBackPressed() {
        try {
            val resultIntent = Intent()
            resultIntent.putExtra(
                "personalizedTemplateData",
                true
            )
            // Every back press, whether from the system or from backButton, finishes the screen
            // with result code 1 and personalizedTemplateData = true, without calling the
            // superclass handler.
            this.setResult(1, resultIntent)
            finish()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    override fun onClick(view: View?) {
        try {
            if (view == binding?.backButton) {
                onBackPressed()
            } else if (view == binding?.shareLayout) {
                showTemplateFragment()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    fun showTemplateFragment() {
        try {
            val contentListBean = ContentListBean()
            contentListBean.setUserCode(prefs.getDeviceId())
            contentListBean.set_id(categoryId)
            contentListBean.setName(categoryName)
            // A sheet already registered under TAG is reused instead of creating a second one.
            val fragment = supportFragmentManager.findFragmentByTag(TAG)

            categoryFragment = if (fragment == null) {
                ShareContentBottomSheet.newInstance(contentListBean, "TemplateCategory")
            } else {
                fragment as ShareContentBottomSheet?
            }
            // Shown only when the sheet is neither added nor visible, so repeated taps do not
            // stack sheets.
            if (!categoryFragment?.isAdded()!! && !categoryFragment?.isVisible()!!) categoryFragment!!.show(
                supportFragmentManager,
                TAG
            )
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onCategoriesLoaded(templateCategories: TemplateCategoryList?) {
        TODO("Not yet implemented")
    }

    companion object {
        private const val TAG = "TemplateListActivity"
        private const val SCREEN_NAME = "SCR_TemplateListActivity"
    }
}
