/*
 * Displays template categories as rows, each holding a horizontal list of templates shown by a
 * nested TemplateLandingAdapter. When a row is bound, it uses a template response already stored
 * on its category item if there is one. Otherwise it shows a loader and requests page 1 through
 * ApiCallManager, then stores the result on the item so later binds reuse it. applyTemplateList
 * copies the templates into the nested adapter and appends a SeeAllTemplate entry when more pages
 * exist. Category and see-all events are passed on to the TemplateCategoryCallback given to the
 * constructor.
 */
package app.adapters

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.TemplateCallback
import app.callback.TemplateCategoryCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.TemplateCategoryItemBinding
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListResponse
import `in`.weldalix.vi_tok.model.appmodel.SeeAllTemplate
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R

class TemplateCategoryAdapter(private var context: Context?, templateCategoryListener: TemplateCategoryCallback) :
    RecyclerView.Adapter<TemplateCategoryAdapter.TemplateCategoryViewHolder>() {
    /**
     * May be null, because setItems accepts null; getItemCount then reports 0 rows.
     */
    private var templateCategories: MutableList<TemplateCategoryList>? = mutableListOf()
    private var listener: TemplateCategoryCallback? = templateCategoryListener

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TemplateCategoryViewHolder {
        val itemBinding =
            TemplateCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TemplateCategoryViewHolder(itemBinding)
    }

    override fun onBindViewHolder(viewHolder: TemplateCategoryViewHolder, position: Int) {
        try {
            // A null list binds nothing, and an out-of-range position throws inside the try, so
            // the exception is logged instead of propagating.
            templateCategories?.get(position)?.let { item ->
                viewHolder.bindCategory(item, position)
            }
        } catch (e: Exception) {
            Logger.logException("TemplateCategoryAdapter", e)
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so appendItems later adds into
     * that same list object.
     */
    fun setItems(_items: MutableList<TemplateCategoryList>?) {
        try {
            templateCategories = _items
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.logException("TemplateCategoryAdapter", e)
        }
    }

    fun appendItems(_items: MutableList<TemplateCategoryList>?) {
        try {
            // The old size is read before addAll so the inserted range starts at the old end: with
            // 5 rows and 3 appended, this notifies (5, 3).
            val pos = templateCategories!!.size
            templateCategories!!.addAll(_items!!)
            notifyItemRangeInserted(pos, _items.size)
        } catch (e: Exception) {
            Logger.logException("TemplateCategoryAdapter", e)
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 for both a null list and an empty one.
        return if (templateCategories != null && templateCategories!!.size > 0) {
            templateCategories!!.size
        } else {
            0
        }
    }

    inner class TemplateCategoryViewHolder(private val binding: TemplateCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind creates a new layout manager and a new nested adapter for the row.
         * fetchTemplates compares against this adapter instance to tell whether the row has since
         * been rebound.
         */
        fun bindCategory(item: TemplateCategoryList, position: Int) {
            try {
                binding.templateCategoryName.text = item.name
                // A non-empty thumbnail URL is loaded into the image. Otherwise the text overlay
                // is shown over a drawable from AppUtils.getRandomRoundedBackground.
                if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                    binding.categoryImage.setImageURI(Uri.parse(item.thumbnailUrl))
                    binding.categoryTextImage.visibility = View.GONE
                } else {
                    binding.categoryTextImage.visibility = View.VISIBLE
                    binding.categoryImage.setImageDrawable(
                        AppUtils.getRandomRoundedBackground(
                            context
                        )
                    )
                }
                val layoutManager = LinearLayoutManager(context)
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                binding.templateListRecyclerView.layoutManager = layoutManager
                // Only the category-loaded and category-selected events from the nested list reach
                // the listener. Template-loaded and error events from it are ignored here.
                val adapter =
                    TemplateLandingAdapter(context, object : TemplateCallback {
                        override fun onCategoriesLoaded(list: TemplateCategoryList?) {
                            list?.let {
                                listener?.onTemplateListLoaded(list)
                            }
                        }

                        override fun onCategorySelected(list: TemplateCategoryList?, pos: Int) {
                            list?.let {
                                listener?.onTemplateSelected(list, pos)
                            }
                        }

                        override fun onTemplatesLoaded(templateListResponse: TemplateListResponse) {

                        }

                        override fun onTemplateError(error: String) {

                        }

                    }, false, item)
                binding.templateListRecyclerView.adapter = adapter
                // Holders are recycled and rebound, so the decoration is added only once; without
                // this check, each rebind would stack another spacing decoration on the same
                // RecyclerView.
                if (binding.templateListRecyclerView.itemDecorationCount == 0) {
                    binding.templateListRecyclerView.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
                }
                binding.templateListRecyclerView.setHasFixedSize(true)
                binding.templateListRecyclerView.setItemViewCacheSize(40)
                binding.templateListRecyclerView.isDrawingCacheEnabled = true
                binding.templateListRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

                // The cached branch needs both a stored response and a non-null template list. If
                // either is missing, the row is hidden behind the loader until the fetch returns.
                if(item.templateListResponse != null && item.templateListResponse!!.data.templateList != null){
                    applyTemplateList(item, binding, adapter, item.templateListResponse!!)
                    binding.templateLoadingAnimation.visibility = View.GONE
                    binding.templateCategoryRoot.visibility = View.VISIBLE
                }else{
                    binding.templateLoadingAnimation.visibility = View.VISIBLE
                    binding.templateCategoryRoot.visibility = View.GONE
                    fetchTemplates(binding,position,adapter,item)
                }


                // See-all passes the whole category item to the listener through the same callback
                // used for loaded categories.
                binding.seeAllTemplateLayout.setOnClickListener {
                    listener?.onTemplateListLoaded(item)
                }
            } catch (e: Exception) {
                Logger.logException("TemplateCategoryAdapter", e)
            }
        }
    }

    private fun fetchTemplates(binding: TemplateCategoryItemBinding,position: Int,adapter: TemplateLandingAdapter,item: TemplateCategoryList){
        try {
            ApiCallManager.getInstance(context)
                .fetchTemplateList(1, item.id, object : TemplateCallback {
                    override fun onCategoriesLoaded(list: TemplateCategoryList?) {
                        list?.let {
                            listener?.onTemplateListLoaded(list)
                        }
                    }

                    // Selection events are not expected from this request, so nothing is
                    // forwarded.
                    override fun onCategorySelected(list: TemplateCategoryList?, pos: Int) {

                    }

                    override fun onTemplatesLoaded(templateListResponse: TemplateListResponse) {
                        // Stored before applyTemplateList runs, because that method reads the
                        // response from the item rather than from its argument. Keeping it on the
                        // item also lets a later rebind take the cached branch instead of fetching
                        // again. A row rebound to another category since the fetch is left alone.
                        item.templateListResponse = templateListResponse
                        if (binding.templateListRecyclerView.adapter !== adapter) return
                        binding.templateLoadingAnimation.visibility = View.GONE
                        binding.templateCategoryRoot.visibility = View.VISIBLE
                        applyTemplateList(item, binding, adapter, templateListResponse)
                    }

                    override fun onTemplateError(error: String) {
                        // The loader stops; a later bind of the row fetches again.
                        if (binding.templateListRecyclerView.adapter === adapter)
                            binding.templateLoadingAnimation.visibility = View.GONE
                    }

                })
        } catch (e: Exception) {
            Logger.logException("TemplateCategoryAdapter", e)
        }
    }

    private fun applyTemplateList(
        item: TemplateCategoryList,
        binding: TemplateCategoryItemBinding,
        adapter: TemplateLandingAdapter,
        list: TemplateListResponse
    ) {
        try {
            // The count comes from the response stored on the item, so the item must already hold
            // it; otherwise the !! throws and the exception is logged. Three or more templates
            // show see-all. Fewer set it INVISIBLE, which keeps its layout space, for example with
            // 2 templates.
            val totalTemplateCount = item.templateListResponse!!.data.templateList!!.size
            if (totalTemplateCount >= 3) {
                binding.seeAllTemplateLayout.visibility = View.VISIBLE
            } else {
                binding.seeAllTemplateLayout.visibility = View.INVISIBLE
            }
            // With more pages available, a "see all" entry is appended after the first page's templates
            if (item.templateListResponse!!.data.currentPage == 1 && item.templateListResponse!!.data.lastPage > 1) {
                // The templates are copied into a list of Any? so the stored template list is not
                // changed and the list can also hold the SeeAllTemplate.
                val tempList: MutableList<Any?> =
                    ArrayList(item.templateListResponse!!.data.templateList!!)
                val seeAllTemplate =
                    SeeAllTemplate(
                        item.name,
                        item.thumbnailUrl
                    )
                // Inserting at index size places the entry last: with 10 templates, currentPage 1
                // and lastPage 4, the nested adapter gets 11 items, with SeeAllTemplate at index
                // 10.
                tempList.add(item.templateListResponse!!.data.templateList!!.size, seeAllTemplate)
                adapter.setTemplates(tempList)
            } else {
                // This branch covers a single page, and any response whose currentPage is not 1;
                // the templates are passed on unchanged.
                val tempList: MutableList<Any?> =
                    ArrayList(item.templateListResponse!!.data.templateList!!)
                adapter.setTemplates(tempList)
            }

        } catch (e: Exception) {
            Logger.logException("TemplateCategoryAdapter", e)
        }
    }

    companion object
}
