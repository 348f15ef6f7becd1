/*
 * Shows photo album templates in a two-column grid and sends the user's favourite choices back to
 * the caller. onCreate sets up the binding, TemplateViewModel and PhotoAlbumAdapter, observes the
 * loading state and album list, and asks for "Photo Album" templates. Each album list the view
 * model emits goes through updateAdapter, which fills the adapter and then marks the camera asset
 * passed in the intent. Taps on items start activities with request code 200. If that result is
 * OK, this screen closes with OK; otherwise the list is posted again, merged with the pinned
 * cache. Back returns (id, favourite) pairs.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IntentCallback
import app.databinding.PhotoAlbumListBinding
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.activity.LoginBaseActivity
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.collection.sheet.LoginBottomSheet
import app.collection.sheet.ShareContentBottomSheet
import app.templates.PhotoAlbumAdapter
import app.util.AppUtils2
import app.util.Logger
import viewmodel.TemplateViewModel

class PhotoAlbumListActivity : LoginBaseActivity() {

    /**
     * Created in onCreate; every method that touches the adapter assumes onCreate has already run.
     */
    private lateinit var photoAlbumAdapter : PhotoAlbumAdapter
    private var binding: PhotoAlbumListBinding? = null
    /**
     * Holds the last sheet shown so that back can close it before leaving the screen.
     */
    private var shareSheet: ShareContentBottomSheet?=null
    private lateinit var viewModel: TemplateViewModel

    private lateinit var prefs: Prefs

    companion object{
        private const val TAG = "StandardTemplateFragment"
    }

    /**
     * Dismisses only a visible sheet and logs any failure instead of throwing it.
     */
    private fun dismissShareSheet() {
        try {
            shareSheet?.takeIf { it.isVisible }?.dismiss()
        } catch (e: Exception) {
            Logger.logException(TAG,e)
        }
    }

    /**
     * Throws if it is called before onCreate sets the binding.
     */
    private fun requireBinding(): PhotoAlbumListBinding = binding!!

    /**
     * Runs after every list update, so the selection from the "camera_assets" extra is applied
     * again after each page. Nothing is marked when the extra is missing or holds no parcel.
     */
    private fun loadCameraAsset(){
        if(intent.hasExtra("camera_assets")){
            val asset: Asset? = intent.getParcelableExtra("camera_assets")
            CoroutineScope(Dispatchers.Main).launch {
                if (asset != null) {
                    Logger.logMessage(TAG, " Assets " + asset);
                    photoAlbumAdapter.markSelected(asset)
                }
                delay(1000);
            }
        }
    }

    /**
     * The first emission fills an empty adapter, and later emissions add to it; for example, two
     * pages of 10 give 20 items.
     */
    private fun updateAdapter(list : ArrayList<Any>){
        if (photoAlbumAdapter.itemCount == 0) {
            photoAlbumAdapter.replaceAssets(list)
        } else {
            photoAlbumAdapter.appendAssets(list)
        }

        loadCameraAsset()
    }

    private fun observeViewModel(){

        viewModel.loadingState.observe(this) {
           showLoading(it)
        }

    }

    /**
     * An existing sheet under "shareContent" is reused as it is, so isModel and contentType only
     * take effect when a new sheet is created.
     */
    fun showShareSheet(isModel: ContentListBean?, contentType: String?) {
        try {
            var sheet = supportFragmentManager.findFragmentByTag("shareContent") as ShareContentBottomSheet?

            if (sheet == null) {
                sheet = ShareContentBottomSheet.newInstance(
                    isModel,
                    contentType
                )
            }
            shareSheet = sheet

            // Skips show() for a sheet that is already attached, so repeated calls do not stack
            // sheets.
            if (!sheet.isAdded && !sheet.isVisible) {
                sheet.show(supportFragmentManager, "shareContent")
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    fun showLoginSheet() {
        try {
            // Reuses a sheet already attached under TAG, as showShareSheet does.
            val sheet = supportFragmentManager.findFragmentByTag(TAG) as LoginBottomSheet?
                ?: LoginBottomSheet.newInstance(TAG)
            if (!sheet.isAdded && !sheet.isVisible) {
                sheet.show(supportFragmentManager, TAG)
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Does nothing before the binding exists; GONE takes the overlay out of the layout.
     */
    fun showLoading(show : Boolean){
        binding?.let {
            it.loadingView.visibility = if(show) View.VISIBLE else View.GONE
            AppUtils2.setLoadingAnimation(show,it.progressBar)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code the adapter callback in onCreate uses.
        if (requestCode == 200) {
            if(resultCode == RESULT_OK){
                // Passes the success on to this screen's caller and closes.
                setResult(RESULT_OK)
                finish()
            }else {
                val favourites = ArrayList<Any?>()
                // Rebuilds the shown album list, swapping in each cached photo album entry that
                // equals an existing one (matched via indexOf/equals), and shows it in place of the
                // old one. A null cache leaves the list as it is.
                favourites.addAll(photoAlbumAdapter.assetItems)

                val stableList = ContentCache.getInstance().pinnedList
                stableList?.let {
                    stableList.forEach { item ->
                        val pos = favourites.indexOf(item)
                        if (pos >= 0) {
                            favourites[pos] = item
                        }
                    }
                    // updateAdapter appends to a list that is not empty.
                    photoAlbumAdapter.assetItems.clear()
                    // Setting the value triggers the observer registered in onCreate, so the
                    // merged list goes through updateAdapter.
                    photoAlbumAdapter.viewModel.getAlbumList().value = favourites
                }
            }
        }

    }

    override fun onBackPressed() {
        try {
            // When a share sheet is open, back only closes it.
            if (shareSheet?.isVisible == true) {
                dismissShareSheet()
            } else {
                var returnIntent = Intent()
                try {
                    // Adds one pair per Asset and skips other item types. An Asset with a null _id
                    // throws, which ends the loop, but the pairs already added are still returned.
                    for (i in photoAlbumAdapter.assetItems) {
                        if (i is Asset) {
                            photoAlbumAdapter.getFavListNonNull()
                                .add(Pair(i._id!!, i.isFavourite))
                        }
                    }
                } catch (e: Exception) {
                }

                returnIntent.putExtra("assetData", photoAlbumAdapter.getFavListNonNull())
                // RESULT_FIRST_USER lets the caller tell this favourites result apart from
                // RESULT_OK.
                setResult(Activity.RESULT_FIRST_USER, returnIntent)
                finish()
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before requireBinding is called below.
        binding = PhotoAlbumListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        val factory = BeautyViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory).get(TemplateViewModel::class.java)

        observeViewModel()

        prefs = Prefs(this)

        requireBinding().recyclerView.setHasFixedSize(true)
        requireBinding().recyclerView.layoutManager = GridLayoutManager(this,2,)
        // The callback starts each item's intent for result with code 200, which onActivityResult
        // handles.
        photoAlbumAdapter = PhotoAlbumAdapter(object : IntentCallback {
            override fun onIntent(intent: Intent) {
                startActivityForResult(intent, 200)
            }
        },this,viewModel,null,true)
        requireBinding().recyclerView.adapter = photoAlbumAdapter


        // Every emission is cast to ArrayList<Any> and passed to updateAdapter.
        viewModel.getAlbumList().observe(this) { list ->
            updateAdapter(list as ArrayList<Any>)
        }

        viewModel.loadTemplates("Photo Album")


        requireBinding().recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Passes the RecyclerView on every scroll event so the view model can read its
                // state.
                viewModel.onListScrolled(recyclerView)
            }
        })

        // The on-screen back button follows the same path as system back.
        binding?.backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Flag changes have no effect on this screen.
     */
    override fun onFlagChanged(isOne: Boolean) {

    }

}
