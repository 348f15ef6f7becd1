/*
 * Shows album templates as sized thumbnail cards in a RecyclerView, from a mixed list of Asset and
 * PropList items. The card size is worked out once at construction from the screen width, and
 * every holder uses it. Tapping a thumbnail shares the list through ContentCache and passes a
 * carousel Intent to templateListener. The favourite button calls CameraApiManager with the holder
 * as its callback; onResult then updates the model, favList and the icon. The context must be an
 * Activity, because init casts it.
 */
package app.templates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumListActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import api.CameraApiManager
import app.callbacks.IntentCallback
import app.callbacks.StringPairCallback
import app.databinding.CamTemplateItemBinding
import screen.ScreenUtils
import ar.DeviceType
import app.util.Logger
import viewmodel.TemplateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhotoAlbumAdapter(
    private val templateListener: IntentCallback,
    val context: Context,
    val viewModel: TemplateViewModel,
    private val parentHolder: RecyclerView.ViewHolder?,
    private val isGrid: Boolean
) : RecyclerView.Adapter<PhotoAlbumAdapter.AlbumViewHolder>() {

    /**
     * Gets an (assetId, 1 or 0) pair appended on every favourite result, so the same id can appear
     * more than once; init sets it, so the !! in getFavListNonNull holds after construction.
     */
    private var favList: ArrayList<Pair<String, Int>>? = null

    /**
     * Called from updateFavIcon with "remove" each time a card is drawn as not favourite, which
     * includes binding any item whose isFavourite is not 1.
     */
    private var favListener : FavListener? = null



    interface FavListener {
        fun onFavChanged(action: String, position:Int)
    }



    /**
     * Created only on the first favourite tap.
     */
    private val prefsLazy: Prefs by lazy {
        Prefs(context)
    }
    /**
     * Holds Asset and PropList objects; bindHolder skips any other type; openCarousel hands this
     * same list instance to ContentCache, so later changes show there too.
     */
    val assetItems: ArrayList<Any> = ArrayList()
    /**
     * When true, bind draws every card as favourite whatever its isFavourite is; no refresh is
     * triggered, so cards already on screen change only on rebind.
     */
    private var favouriteOverride = false
    private var thumbnailWidth = 0f
    private var thumbnailHeight = 0f


    internal fun getFavListNonNull(): ArrayList<Pair<String, Int>> {
        return favList!!
    }

    /**
     * Throws ClassCastException if context is not an Activity.
     */
    init {

        val display =
            (context as Activity).windowManager.defaultDisplay /* Returns Display object */
        val size = Point()
        display.getSize(size)
        favList = ArrayList()
        // Thumbnails use a 9:16 portrait ratio
        if (isGrid) {
            thumbnailWidth = size.x.toFloat()
            thumbnailHeight = size.y.toFloat()

            // Grid of two columns with four margins taken from the width; e.g. 1080 px and dp5 =
            // 15 px gives 1020 / 2 = 510 wide and 510 * 16 / 9 ≈ 906.7 tall.
            var margin = context.resources.getDimension(R.dimen.dp5).toInt()
            var screenWidth = ScreenUtils.getScreenWidth() - margin * 4
            var width = screenWidth / 2
            thumbnailWidth = width.toFloat()
            thumbnailHeight = thumbnailWidth * 16 / 9
        } else {
            // Sized so two and a half cards fit across the row; e.g. 1080 / 2.5 = 432 wide, 768
            // tall.
            val displayWidth = size.x
            thumbnailWidth = displayWidth.toFloat() / 2.5f
            thumbnailHeight = thumbnailWidth * 16 / 9
        }
    }

    /**
     * Set by openCarousel and cleared 500 ms later by its coroutine.
     */
    private var clickLocked = false


    /**
     * Matches by _id. An Asset found in the first five slots (index 0 to 4) is flagged in place;
     * one found further down is removed and dataList goes in at index 0, so index 7 becomes 0. If
     * only a PropList matches, its assetDetail is flagged. With no match in a non-empty list
     * nothing is added. The flag makes bind play the scale animation once.
     */
    fun markSelected(dataList: Asset){
        if (assetItems.size > 0){
            val any = assetItems.firstOrNull { it is Asset && it._id == dataList._id }
            val prop = assetItems.firstOrNull { it is PropList && it._id == dataList._id }

            if (any == null){
                if (prop is PropList) prop.assetDetail.isSelected = true
            }else{
                val index = assetItems.indexOfFirst { it is Asset && it._id == dataList._id }
                if (index <= 4){
                    if (any is Asset)
                        any.isSelected = true
                }else{
                    assetItems.removeAt(index)
                    dataList.isSelected = true
                    assetItems.add(0, dataList)
                }
            }
        }else{
            dataList.isSelected = true
            assetItems.add(0, dataList)
        }
        notifyDataSetChanged()
    }


    /**
     * Returns the value it was given.
     */
    fun setFavouriteOverride(value: Boolean): Boolean {
        favouriteOverride = value
        return value
    }

    fun bindHolder(
        holder: AlbumViewHolder,
        position: Int
    ) {
        val item = assetItems[position]
        if (item is PropList) {
            // A PropList passes its assetId as the favourite id, and !! throws if it is null; an
            // Asset passes "", so bind falls back to its _id.
            holder.bind(item.assetDetail, position,item.assetId!!)
        } else if (item is Asset) {
            holder.bind(item, position,"")
        }
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding: CamTemplateItemBinding = CamTemplateItemBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return AlbumViewHolder(binding)
    }

    /**
     * Stores assetItems as ContentCache.pinnedList before building the Intent, so the position
     * sent as current_position indexes that same list. The Intent goes to templateListener, not to
     * startActivity.
     */
    fun openCarousel(
        assetData: Asset,
        position: Int
    ) {

        try {

            if (clickLocked) return
            clickLocked = true

            with(ContentCache.getInstance()) {
                pinnedList = assetItems
            }

            with(Intent(context, TemplateListCarouselActivity::class.java)){
                putExtra("sourceScreen", "PhotoAlbumAdapter")
                putExtra("current_position", position)
                putExtra("template_category_name", "Photo Album")
                templateListener.onIntent(this)

                viewModel.trackAssetClick(assetData, "Photo Album", context)
            }

            // Ignore repeated taps for 500 ms
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                clickLocked = false
            }
        } catch (e: Exception) {
            Logger.error("PhotoAlbumAdapter", e)
        }
    }

    override fun getItemCount(): Int {
        return assetItems.size
    }

    /**
     * Both replaceAssets and appendAssets refresh the whole list with notifyDataSetChanged.
     */
    fun replaceAssets(dataList: List<Any>) {
        assetItems.clear()
        assetItems.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setFavTemplateListener(favTemplatListener: FavListener) {
        favListener = favTemplatListener
    }


    /**
     * Copies id, name and thumbnail into a ContentListBean and opens the share sheet of whichever
     * of the two host activities is the context; any other host does nothing.
     */
    private fun openAssetInActivity(data: Asset) {
        if (context is TemplateLandingActivity){
            val contentDetailBean= ContentListBean()
            contentDetailBean._id = data._id
            contentDetailBean.name = data.name
            contentDetailBean.profilePhoto = data.thumbnailUrl
            context.showShareContentSheet(contentDetailBean, "PhotoAlbum")
        } else if (context is PhotoAlbumListActivity){
            val contentDetailBean= ContentListBean()
            contentDetailBean._id = data._id
            contentDetailBean.name = data.name
            contentDetailBean.profilePhoto = data.thumbnailUrl
            context.showShareSheet(contentDetailBean, "PhotoAlbum")
        }
    }


    fun appendAssets(dataList: List<Any>) {
        assetItems.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Acts as the StringPairCallback for its own favourite requests, so results come back to the
     * holder that sent them.
     */
    inner class AlbumViewHolder(private val binding: CamTemplateItemBinding) :
        RecyclerView.ViewHolder(binding.root), StringPairCallback {

        init {
            // Applies the sizes from the adapter's init, cut to whole pixels (906.7 becomes 906).
            val layoutParams = RelativeLayout.LayoutParams(
                thumbnailWidth.toInt(),
                thumbnailHeight.toInt()
            )
            binding.contentLayout.layoutParams = layoutParams
        }

        fun bind(
            assetData: Asset,
            position: Int,
            assetId: String
        ) {
            try {
                if (favouriteOverride) {
                    updateFavIcon(1,binding)
                }else{
                    updateFavIcon(assetData.isFavourite, binding)
                }

                // Tablets show cardView and hide the button and photo-count row; both branches
                // write the same "min-max images" text, each to its own view.
                if (DeviceType.isTablet()){
                    binding.photoRequiredLayout.visibility = View.GONE
                    binding.btnUse.visibility = View.GONE
                    binding.cardView.visibility = View.VISIBLE

                    binding.photoRequiredText1.text = "${assetData.getInfo()?.photosAlbumReplaceMin}-${assetData.getInfo()?.photosAlbumReplaceMax} ${context.getString(
                        R.string.images
                    )}"

                    binding.templateName.setPadding(0,0,0,8)
                } else {

                    binding.photoRequiredLayout.visibility = View.VISIBLE
                    binding.btnUse.visibility = View.VISIBLE
                    binding.cardView.visibility = View.GONE

                    binding.photoRequiredText.text = "${assetData.getInfo()?.photosAlbumReplaceMin}-${assetData.getInfo()?.photosAlbumReplaceMax} ${context.getString(
                        R.string.images
                    )}"

                    binding.templateName.setPadding(0,8,0,0)
                }



                Glide.with(context).load(assetData.thumbnailUrl)
                    .into(binding.thumbnail)
                binding.templateName.text = assetData.name

                // Listeners are replaced on each bind, so they capture the asset and position last
                // bound to this holder.
                binding.thumbnail.setOnClickListener {
                    openCarousel( assetData, position)
                }

                binding.addToFavLayout.setOnClickListener {


                    // When this check is false, the host activity's login sheet is shown instead
                    // of calling the API.
                    if (prefsLazy.isLanguageSelected()) {

                        // Tag "0" (drawn as not favourite) sends "add"; any other tag sends
                        // "remove". The id falls back to _id when assetId is empty, which matches
                        // the lookup in onResult.
                        CameraApiManager.obtain(context).addRemoveFavEffect(
                            if (binding.addToFavLayout.tag == "0") "add" else "remove",
                            "photoAlbum",
                            assetId.ifEmpty { assetData._id!! },
                            "9:16",
                            0,
                            this
                        )

                        // Tracked when the request is sent, before any result.
                        viewModel.trackFavourite(assetData, context)
                    } else {

                        if (context is TemplateLandingActivity) {
                            context.showLoginSheet()
                        } else if (context is PhotoAlbumListActivity) {
                            context.showLoginSheet()
                        }
                    }
                }

                binding.shareLayout.setOnClickListener {
                    openAssetInActivity(assetData)
                    viewModel.trackAssetOpen(assetData, context)
                }

                // The flag is cleared after starting the animation, so later rebinds don't replay
                // it.
                if (assetData.isSelected){
                    binding.contentLayout.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.scale))
                    assetData.isSelected = false
                }


            } catch (e: Exception) {
               Logger.error("PhotoAlbumAdapter", e)
            }
        }

        override fun onMessage(message: String) {
        }

        /**
         * Any apiType other than "add" counts as a removal. If the id is no longer in assetItems,
         * position is -1 and item is null: no model is changed and no icon redrawn, but favList
         * still grows and the toast still shows.
         */
        override fun onResult(apiType: String, assetId: String) {

            // The result can arrive after the holder was unbound or rebound, so the item is found
            // by id and the icon is updated only while the holder still shows it.
            val position = assetItems.indexOfFirst {
                (it is Asset && it._id == assetId) ||
                        (it is PropList && (it.assetId ?: "").ifEmpty { it.assetDetail._id } == assetId)
            }
            val item = assetItems.getOrNull(position)
            val bound = position >= 0 && position == absoluteAdapterPosition
            if (apiType == "add") {
                if (item is PropList) {
                    item.assetDetail.isFavourite = 1
                } else if (item is Asset) {
                    item.isFavourite = 1
                }
                if (bound) updateFavIcon(1, binding)
                favList?.add(Pair(assetId,1))
                Toast.makeText(context, context.resources.getString(R.string.added_to_fav), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (item is PropList) {
                    item.assetDetail.isFavourite = 0
                } else if (item is Asset) {
                    item.isFavourite = 0
                }
                favList?.add(Pair(assetId,0))
                if (bound) updateFavIcon(0, binding)
                Toast.makeText(context, context.resources.getString(R.string.removed_from_fav), Toast.LENGTH_SHORT)
                    .show()
            }
            // Writes the same object back without notifying, so other cards are not redrawn.
            if (item != null) assetItems[position] = item
        }

        /**
         * The tag set here decides the next favourite tap's action; clearing the image drawable
         * leaves only the background icon showing.
         */
        private fun updateFavIcon(value: Int, itemBinding: CamTemplateItemBinding) {
            if (value == 1) {
                itemBinding.addToFavLayout.tag = "1"
                itemBinding.ivFav.setImageDrawable(null)
                itemBinding.ivFav.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                itemBinding.addToFavLayout.tag = "0"
                itemBinding.ivFav.setImageDrawable(null)
                itemBinding.ivFav.setBackgroundResource(R.drawable.ic_fav_effect)

                // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // attached to an item, and that value is passed on as is.
                var pos = absoluteAdapterPosition
                favListener?.onFavChanged("remove",pos)
            }
        }
    }

    companion object
}
