package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.analytics.CameraAnalytics
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import app.databinding.CameraActivityBinding
import app.effects.sheet.ShareEffectBottomSheet
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel
import api.CameraApiManager
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import listeners.AssetCallback
import listeners.SubPropsListListener
import java.lang.ref.WeakReference

class CameraActivity :
    ArBaseActivity(),
    PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback,
    AssetApplyCallback,
    TaskStatusCallback,
    AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback,
    AssetListCallback,
    CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener,
    PropListCallback,
    StringPairCallback,
    EffectsTabAdapter.OnEffectSelectedListener {

    private lateinit var activityCameraBinding: CameraActivityBinding
    private lateinit var cameraActivityViewModel: CameraActivityViewModel
    private var carouselAdapter: CarouselAdapter? = null
    private var clipList: ArrayList<Any>? = null
    private var handler: Handler? = null
    private var progressRunnable: Runnable? = null
    var assetList: ArrayList<Any>? = null
    private var captureVideoFx: NvsCaptureVideoFx? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var cameraLabel: String? = null
    private var arSceneAvailable = false
    private var isWidthHeightSwapped = false
    private var liveWindow: View? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var cameraMode = 1
    private var cameraFacing = 1
    /**
     * This is the maximum recording duration in milliseconds, 60000 being 60 seconds.
     */
    private var maxDuration: Long = 60000
    private val startTime: Long = 0
    private var isBackgroundVisible = false
    private var backgroundSegmentFxId: String? = null
    private var assetId: String? = null
    private var assetName: String? = null
    private var pendingState = 0
    private var subPropList: SubPropList?=null
    private lateinit var mainEffectsProp: Prop
    private var permissionLauncher: ActivityResultLauncher<Intent>? =
        null
    private lateinit var updateRunnable: Runnable

    companion object {
        private const val REQUEST_CODE_PICK_BG_IMAGE = 4014
        /**
         * This is the status code that marks a successful sub-prop page response.
         */
        private const val RESPONSE_CODE_OK = 200

        /**
         * These static setters let callers outside the class set private state on a given
         * instance.
         */
        @JvmStatic
        fun setMainEffectsProp(it: CameraActivity, prop: Prop)
        {
            it.mainEffectsProp=prop
        }

        @JvmStatic
        fun updateBottomBarVisibility(it: CameraActivity, b: Boolean) {
            it.setProgressVisible(b)
        }

        @JvmStatic
        fun setAssetId(it: CameraActivity, id: String?) {
            it.assetId=id
        }

        @JvmStatic
        fun setAssetName(it: CameraActivity, name: String?) {
            it.assetName=name
        }
    }

    /**
     * Main-looper handler that holds the activity weakly; message 1001 triggers a delayed update
     * */
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activityReference: WeakReference<CameraActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The activity is held weakly, so a message that arrives after it has been collected
            // is dropped without any action.
            if (activityReference.get() == null) {
                return
            }
            val activity = activityReference.get()
            if (msg.what == 1001) {
                activity!!.onDelayedUpdate()
            }
        }
    }

    /**
     * Loads the next page of sub props when the effects list is scrolled to its end
     * */
    private fun addListner()
    {
        // The same object both watches scrolling and receives the sub-prop pages it requests.
        activityCameraBinding.recyclerView3.addOnScrollListener(object : RecyclerView.OnScrollListener(),SubPropsListListener {

            override fun onSubPropsLoaded(
                subPropsListResponse: SubPropList,
                statusCode: Int
        ) {
            // Only a 200 response stores the new paging state and appends items. Other codes leave
            // the state as it was, so the next scroll to the end asks for the same page again.
            if (statusCode == RESPONSE_CODE_OK) {
                setSubPropList(this@CameraActivity, subPropsListResponse)
                getEffectsCategoryAdapter(this@CameraActivity).appendItems(subPropsListResponse.subPropList)
            }

        }

            override fun onError(errorMsg: String, statusCode: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val visibleItemCount: Int = recyclerView.layoutManager!!.childCount
                    val totalItemCount: Int = recyclerView.layoutManager!!.itemCount
                    val list = subPropList
                    val nextPage: Int
                    val lastPage: Int
                    val currentPage: Int
                    // Before any page has been stored, these defaults make the first end-of-list
                    // scroll request page 2. Loading stops once currentPage equals lastPage.
                    if (list != null) {
                        nextPage = list.nextPage
                        lastPage = list.lastPage
                        currentPage = list.currentPage
                    } else {
                        nextPage = 2
                        lastPage = 3
                        currentPage = 0
                    }
                    if (currentPage != lastPage) {
                        val firstVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // The end of the list is reached when the visible rows run to the last
                        // item. For example, 5 visible rows starting at row 15 of 20 gives 20 >=
                        // 20. A first position of -1 (nothing laid out) never triggers a load.
                        if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                            // This listener also acts as the page callback, so results come back
                            // to onSubPropsLoaded above. If mainEffectsProp has not been set yet,
                            // the access throws and is only logged.
                            CameraApiManager.getInstance(this@CameraActivity)
                                .getSubPropsList(
                                    nextPage,
                                    mainEffectsProp._id,
                                    this,
                                    mainEffectsProp.name
                                )
                        }
                    }
                }
                catch (ex:Exception)
                {
                    Logger.e("CameraActivity",ex)
                }
            }

        })
    }

    /**
     * Intializing recyclerview for video images
     * */
    private fun initCarousel() {
        try {
            carouselAdapter = CarouselAdapter(
                this,
                cameraActivityViewModel,
                this,
                this
            )

            activityCameraBinding.newcarouse.setAdapter(carouselAdapter)
            activityCameraBinding.newcarouse.addOnItemChangedListener(object :
                DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder?> {

                override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                    selectItem(viewHolder as CarouselAdapter.CarouselViewHolder?, position)
                }

                fun selectItem(viewHolder: CarouselAdapter.CarouselViewHolder?, position: Int) {
                    try {
                        Logger.d("CameraActivity","OnItemSelected $position")
                        // Effects from the previous carousel item are cleared before the new item
                        // is played.
                        removeCaptureEffects()


                        // Position 0 hides the item overlays, and any later position shows them.
                        if (position > 0) {
                            activityCameraBinding.imageView7.setVisibility(View.VISIBLE)
                            activityCameraBinding.constraintPanel14.setVisibility(View.VISIBLE)
                            activityCameraBinding.relativeLayoutRoot.setVisibility(View.VISIBLE)
                        } else {
                            activityCameraBinding.imageView7.setVisibility(View.GONE)
                            activityCameraBinding.constraintPanel14.setVisibility(View.GONE)
                            activityCameraBinding.relativeLayoutRoot.setVisibility(View.GONE)
                        }
                        updateBottomBarVisibility(this@CameraActivity, false)
                        val adapter = carouselAdapter
                        if (adapter != null) {
                            // A failure from here up to the inner try returns early and skips
                            // loadMoreEffects. Failures inside the inner try are logged and
                            // loading still goes ahead.
                            val item = adapter.getCarouselList()[position]
                            if (item is Asset) {
                                adapter.playAsset(item, null)
                                activityCameraBinding.textView3.setText(item.name)
                                forwardGridUpdate(this@CameraActivity, item.isFavourite, position)
                            }
                            try {
                                val effectsAdapter = getEffectsCategoryAdapter(this@CameraActivity)
                                // The asset ids, speed index and analytics are only updated when
                                // the effects list already has items.
                                if (effectsAdapter.items.isNotEmpty()) {
                                    val selectedObj = effectsAdapter.selectedItem
                                    var selectedCategoryId = ""
                                    if (selectedObj is CameraCategory) {
                                        selectedCategoryId = selectedObj.name
                                    } else if (selectedObj is SubProp) {
                                        selectedCategoryId = selectedObj.name
                                    }
                                    if (item is Asset) {
                                        // The ids are stored only when the asset has an _id. A
                                        // null name or packageId throws here; the catch below logs
                                        // it, and setSelectedPosition is then not reached.
                                        if (item._id != null) {
                                            setAssetId(this@CameraActivity, item._id!!)
                                            setAssetName(this@CameraActivity, item.name!!)
                                            setSubPropName(this@CameraActivity, item.packageId!!)
                                            setSpeedIndex(this@CameraActivity, position)
                                        }
                                        // The capture type is reported as "Photo" while recording
                                        // is paused and as "Video" otherwise.
                                        CameraAnalytics.cameraEvents.trackSelection(
                                            this@CameraActivity,
                                            getPrefs().userCode, "Camera screen",
                                            selectedCategoryId,
                                            item._id, item.name,
                                            selectedCategoryId,
                                            if (isRecordingPaused()) "Photo" else "Video"
                                        )
                                    }
                                }
                                carouselAdapter?.setSelectedPosition(position)
                            }
                            catch (ex:Exception)
                            {
                                Logger.e("CameraActivity",ex)
                            }
                        }
                    }
                    catch (ex:Exception)
                    {
                        Logger.e("CameraActivity",ex)
                        return
                    }
                    try {
                        loadMoreEffects(this@CameraActivity,position)
                    }
                    catch (ex:Exception)
                    {
                        Logger.e("CameraActivity",ex)
                    }
                }
            })
            // Carousel items scale from 0.80 to 1.05 around their centre, with 100 ms transitions.
            activityCameraBinding.newcarouse.setSlideOnFling(true)
            activityCameraBinding.newcarouse.setItemTransitionTimeMillis(100)
            activityCameraBinding.newcarouse.setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1.05f)
                    .setMinScale(0.80f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build()
            )
            // The adapter gets the carousel view only after the view has been fully configured.
            carouselAdapter?.setCarouselView(activityCameraBinding.newcarouse)
        } catch (e: Exception) {
            Logger.e("CameraActivity", e.toString())
        }
    }

    /**
     * Opens the image picker to choose a background image
     * */
    private fun openImagePicker() {
        // The background panel is hidden before the picker opens. The chosen image comes back
        // under REQUEST_CODE_PICK_BG_IMAGE.
        isBackgroundVisible = false
        activityCameraBinding.constraintPanel1.setVisibility(View.INVISIBLE)
        val intent = Intent(this, VideoImagePickerActivity::class.java)
        intent.putExtra("photo_counts", 1)
        intent.putExtra("background_segment", "background_segment")
        intent.putExtra("only_image", false)
        startActivityForResult(
            intent, REQUEST_CODE_PICK_BG_IMAGE
        )
    }

    /**
     * returning to main activity
     * */
    private fun returnToMain() {
        try {
            // The home screen is only relaunched when this activity is the last one in its task.
            // The flags start it in a new, cleared task. exitCamera runs either way.
            if(isTaskRoot) {
                val intent_back_to_home: Intent = Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent_back_to_home)
            }
            exitCamera()
        } catch (e: Exception) {
            Logger.e("CameraActivity",e.toString())
        }
    }


    /**
     * Configuring Observer
     * */
    private fun setupObservers() {
        try {
            cameraActivityViewModel!!.actionLiveData.observe(this) { playbackEvent -> handleCameraEvent(this, playbackEvent) }
            cameraActivityViewModel!!.progressLiveData.observe(this) { value -> updateProgressText(this, value) }
            cameraActivityViewModel!!.packageLiveData.observe(this)
            { s -> onPackageChanged(this, s) }
            activityCameraBinding.includedToolbar.filterButton.setOnClickListener { v: View ->
                showFilterDialog(this, v)
            }
            activityCameraBinding.includedToolbar.nextButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 8 is the value of View.GONE.
                    updateOptionsVisibility(8)
                    // If nothing is selected, or audio is being captured, the click either
                    // validates or stops the current step and never starts a new capture.
                    // Otherwise it starts a new one.
                    if (getSelectedFiles().isNullOrEmpty()
                        || getSelectedFiles()!!.isEmpty()
                        || isCapturingAudio()
                    ) {
                        if (audioVideoModel == null || isReadyToCapture()) {
                            if (getSelectedFiles()!!.isEmpty() &&
                                (!isCapturingAudio() || isReadyToCapture())
                            ) {
                                val recordedClips = getRecordedClips(this@CameraActivity)
                                if (recordedClips != null) {
                                    // If no clips have been recorded and capture is not ready, the
                                    // panel is shown instead of the toast.
                                    if (recordedClips.size <= 0 && !isReadyToCapture()) {
                                        activityCameraBinding.constraintPanel10.setVisibility(View.VISIBLE)
                                        return
                                    }
                                    AppUtils.showToast(this@CameraActivity, getString(R.string.camera_features_validation))
                                }
                                return
                            }
                            // This is reached when files are selected while capturing audio and
                            // capture is not ready.
                            stopCaptureStep()
                            return
                        }
                    }
                    if (audioVideoModel != null) {
                        handleAudioVideoCapture()
                    } else {
                        startCapture()
                    }
                }
            })
            activityCameraBinding.includedToolbar.templateButton.setOnClickListener { v: View ->
                onTemplateClick(this, v)
            }

            activityCameraBinding.includedToolbar.captureOptionButton.setOnClickListener { v: View ->
                onCaptureOptionClick(this, v)
            }

        } catch (e: Exception) {
            Logger.e("CameraActivity",e.toString())
        }
    }

    /**
     * Update favourite flag for selected proppackage
     * */
    private fun updateFavourite(is_favourite: Int, position: Int) {
        try {
            // The tag mirrors the icon: "1" for the filled icon, "0" for the outline.
            if (is_favourite==1) {
                activityCameraBinding.relativeLayoutRoot.setTag("1")
                // The image drawable is cleared so that only the background resource is drawn.
                activityCameraBinding.imageView15.setImageDrawable(null)
                activityCameraBinding.imageView15.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                activityCameraBinding.relativeLayoutRoot.setTag("0")
                activityCameraBinding.imageView15.setImageDrawable(null)
                activityCameraBinding.imageView15.setBackgroundResource(R.drawable.ic_fav_effect)
            }
            val carouselAdapter1 = carouselAdapter
            if (carouselAdapter1 != null) {
                val `object`: Any? = carouselAdapter1.getCarouselList().get(
                    activityCameraBinding.newcarouse.getCurrentItem()
                )
                // The stored flag is set to 0 only for 0; any other value is stored as 1.
                if (`object` is Asset) {
                    (carouselAdapter!!.getCarouselList().get(
                        activityCameraBinding.newcarouse.getCurrentItem()
                    ) as Asset).setFavourite( if (is_favourite ==0 ) 0 else 1)
                    // The adapter refresh is posted to the view's queue, so it runs after this
                    // method returns.
                    activityCameraBinding.newcarouse.post(
                        AdapterPageRefresher(
                            carouselAdapter1, this
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e("CameraActivity",e)
        }
    }


}
