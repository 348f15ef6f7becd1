/*
 * Shows one template card for editing, lets the user fill its image slots, and renders the
 * finished card to PNG files. After the first layout pass it measures the card container and
 * builds a child view for each resource from stored percentage geometry. Each model item and its
 * view are kept as a pair in resourceViews, so taps, button clicks and the picker result can find
 * the slot they act on. Gestures and buttons set selectedItem, and the picker result, rotate and
 * remove handlers then write local paths back into the card model for that slot. The host must be
 * a TemplateEditActivity, which is asked to refresh navigation and to block pager swipes during
 * touches. The save methods hide slot controls, capture the container's drawing cache with or
 * without the watermark, and write it to disk on a background coroutine.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.camera.CardPathHelper
import app.media.VideoProject
import app.util.AppUtils
import app.util.Logger
import app.databinding.TemplateEditCardBinding
import app.holder.ChildImagePair
import app.touch.OnTouchImageViewListener
import app.touch.OnTouchPointListener
import media.AudioLengthCalculator
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.TemplateEditActivity
import `in`.weldalix.vi_tok.imageedit.touchview.TouchImageView
import `in`.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem
import `in`.weldalix.vi_tok.model.apimodel.response.ResourceListItem
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

/**
 * Implements View.OnClickListener itself, so the select, remove and rotate buttons of every slot
 * share one onClick, which tells them apart by view id and gets the slot back from the view's tag.
 */
class TemplateEditCardFragment : Fragment(), View.OnClickListener {

    /**
     * Filled from the fragment arguments in onCreateView. buildResourceViews and the handlers
     * write computed geometry and chosen local paths straight into its resource list.
     */
    lateinit var cardDetailsListItem: CardDetailsListItem
    lateinit var binding: TemplateEditCardBinding
    /**
     * One entry per built child view, in resource order, pairing the model item with its view. The
     * save methods walk this list to hide image controls. A new empty list is made in
     * onCreateView.
     */
    private var resourceViews: ArrayList<ChildImagePair>? = null
    /**
     * The slot the user last tapped or clicked. onActivityResult, rotate, remove and
     * resetImageState all act on it, so it must be set before the picker opens.
     */
    var selectedItem: ChildImagePair? = null
    /**
     * Measured size of the card container in pixels, captured once on first layout. Both stay 0
     * until then, and every child built at that size would be zero-sized.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * The last angle produced by decodeRotatedBitmap.
     */
    private var rotation = 0f
    /**
     * Total rotation for each image file path, so repeated rotate clicks keep turning the image
     * from the original file instead of starting over at 90.
     */
    private val rotationByPath = mutableMapOf<String, Float>()

    companion object {
        private const val FRAGMENT_TAG = "TemplateEditCardFragment"

        // Stores the arguments under the keys card_item and position, which onCreateView reads
        // back under the same names.
        fun newInstance(cardDetailsListItem: CardDetailsListItem, position: Int): TemplateEditCardFragment {
            val fragment = TemplateEditCardFragment()
            val bundle = Bundle()
            bundle.putParcelable("card_item", cardDetailsListItem)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The pager index taken from the arguments. It stays -1 when the fragment is created without
     * arguments.
     */
    var position = -1
        private set

    /**
     * The fragment must be created through newInstance. Without arguments, cardDetailsListItem is
     * never set, and the first access to it throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (arguments != null) {
            cardDetailsListItem = arguments?.getParcelable("card_item")!!
            position = requireArguments().getInt("position")
        }
        binding = TemplateEditCardBinding.inflate(inflater, container, false)
        // A new list for each view creation, so pairs from an earlier view are not carried over.
        resourceViews = ArrayList()
        return binding.root
    }

    /**
     * Asks the host to refresh its navigation buttons each time the card comes back into view. If
     * the host is not a TemplateEditActivity, the cast throws, and the exception is caught and
     * logged.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (allImagesSelected()) {
                (activity as TemplateEditActivity).updateNavButtons()
            } else {
                (activity as TemplateEditActivity).updateNavButtons()
            }
        } catch (e: Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Child views are built only once the container has a measured size.
        registerLayoutListener()
    }

    private fun registerLayoutListener() {

        val viewTreeObserver = binding.imageTopLayout.getViewTreeObserver()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // The listener removes itself on its first call, so the children are built
                    // once; without this, every later layout pass would add another set of views.
                    binding.imageTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    // These sizes are what buildResourceViews scales the percentages against, for
                    // example a container 1080 px wide.
                    viewWidth = binding.imageTopLayout.getMeasuredWidth().toFloat()
                    viewHeight = binding.imageTopLayout.getMeasuredHeight().toFloat()
                    Logger.logDebug(
                        FRAGMENT_TAG,
                        "height " + viewHeight + " width " + viewWidth + " position :" + position
                    )
                    buildResourceViews()
                } catch (e: Exception) {
                    Logger.logDebug(FRAGMENT_TAG, "workWithResourceSettingLogic Error")
                }
            }

        })
    }

    // True only when the card has image slots and every one of them has a local image.
    private fun allImagesSelected(): Boolean {
        // Items that are not images never change the flag. The first image with a blank path
        // returns false from the whole function at once, because return inside forEachIndexed is a
        // non-local return. Example: image(a.jpg), resource, image('') gives false; image(a.jpg)
        // alone gives true; a card with only resource items gives false. If an exception occurs,
        // the flag is returned as it stood at that point.
        var allSelected = false
        try {
            cardDetailsListItem.resourceList?.forEachIndexed { index, item ->
                if (item.type.equals("image")) {
                    if (item.localResourcePath.isNullOrBlank()) {
                        return false
                    }
                    allSelected = true
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
        return allSelected
    }


    /**
     * Needs viewWidth and viewHeight from the layout listener. Any exception stops the remaining
     * resources from being built and is only logged, so the card may show just some of its
     * children.
     */
    private fun buildResourceViews() {
        try {
            // bgColor must be a string that Color.parseColor accepts; otherwise the exception
            // aborts the whole build before any child is added.
            binding.imageTopLayout.setBackgroundColor(Color.parseColor(cardDetailsListItem.bgColor))
            cardDetailsListItem.resourceList?.forEachIndexed { index, item ->
                val resource = cardDetailsListItem.resourceList!![index]
                val heightActualParent = cardDetailsListItem.heightLayout
                val widthActualParent = cardDetailsListItem.widthLayout
                val xDiff = resource.xRaw
                val yDiff = resource.yRaw
                val resHeight = resource.heightRaw
                val resWidth = resource.widthRaw

                // percentOf is applied to the card's layout size and each raw value. The results
                // overwrite the resource's x, y, width and height every time this runs.
                val actualResourceStartX: Float = AudioLengthCalculator.percentOf(widthActualParent, xDiff)
                val actualResourceStartY = AudioLengthCalculator.percentOf(heightActualParent, yDiff)
                val actualResourceWidth = AudioLengthCalculator.percentOf(widthActualParent, resWidth)
                val actualResourceHeight = AudioLengthCalculator.percentOf(heightActualParent, resHeight)

                resource.x = actualResourceStartX
                resource.y = actualResourceStartY
                resource.width = actualResourceWidth
                resource.height = actualResourceHeight

                // Resource geometry is stored as percentages of the card layout.
                val desireChildWidth = viewWidth * (resource.width / 100)
                val desireChildHeight = viewHeight * (resource.height / 100)
                val desireChildXCoordinate = viewWidth * (resource.x / 100)
                val desireChildYCoordinate = viewHeight * (resource.y / 100)

                // The angle is set as the view's rotation, which by default turns around the
                // view's center.
                val resourceAngle = resource.resAngle
                // Resources of any type other than resource, watermark or image get no view and no
                // entry in resourceViews.
                when (resource.type) {

                    "resource" -> {
                        // A fixed decorative image: loaded from the downloaded server path,
                        // stretched with FIT_XY to the computed box, and given no touch handling.
                        val frontImageFrameLayoutParams = ConstraintLayout.LayoutParams(desireChildWidth.toInt(), desireChildHeight.toInt())
                        val frontImageFrameMainLayout: View = LayoutInflater.from(activity).inflate(R.layout.resource_template_view, null)
                        val imageViewColour = frontImageFrameMainLayout.findViewById<View>(R.id._resource) as ImageView
                        imageViewColour.layoutParams = frontImageFrameLayoutParams
                        imageViewColour.setX(desireChildXCoordinate)
                        imageViewColour.setY(desireChildYCoordinate)
                        imageViewColour.scaleType = ImageView.ScaleType.FIT_XY
                        imageViewColour.rotation = resourceAngle
                        AppUtils.loadImage(activity, imageViewColour, resource.downloadedServerResourcePath)
                        binding.imageTopLayout.addView(frontImageFrameMainLayout)
                        val childImagePair = ChildImagePair(resource, frontImageFrameMainLayout)
                        resourceViews?.add(childImagePair)
                    }

                    "watermark" -> {
                        val frontImageFrameLayoutParams = ConstraintLayout.LayoutParams(desireChildWidth.toInt(), desireChildHeight.toInt())
                        val frontImageFrameMainLayout: View? = LayoutInflater.from(activity).inflate(R.layout.resource_template_view, null);
                        val imageViewColour = frontImageFrameMainLayout?.findViewById<View>(R.id._resource) as ImageView
                        imageViewColour.layoutParams = frontImageFrameLayoutParams
                        imageViewColour.setX(desireChildXCoordinate)
                        imageViewColour.setY(desireChildYCoordinate)
                        imageViewColour.scaleType = ImageView.ScaleType.FIT_XY
                        imageViewColour.rotation = resourceAngle
                        AppUtils.loadImage(activity, imageViewColour, resource.downloadedServerResourcePath)
                        // This id lets both createCardBitmap methods find the view later to show
                        // or hide it.
                        frontImageFrameMainLayout?.id = R.id.watermak
                        if (frontImageFrameMainLayout != null) {
                            binding.imageTopLayout.addView(frontImageFrameMainLayout)
                        }
                        val childImagePair = ChildImagePair(resource, frontImageFrameMainLayout!!)
                        resourceViews?.add(childImagePair)
                        // Starts INVISIBLE, so the watermark is not seen while editing but still
                        // keeps its place in the layout. It appears only when
                        // createCardBitmapWithWatermark makes it visible.
                        frontImageFrameMainLayout.visibility = View.INVISIBLE
                    }

                    "image" -> {
                        // Separate LayoutParams objects for the container and the image, both
                        // sized to the slot, because a params instance belongs to one view.
                        val imageLayoutParams = ConstraintLayout.LayoutParams(desireChildWidth.toInt(), desireChildHeight.toInt())
                        val imageViewLayoutParams = ConstraintLayout.LayoutParams(desireChildWidth.toInt(), desireChildHeight.toInt())
                        val frontImageFrameMainLayout: View = LayoutInflater.from(activity).inflate(R.layout.image_template_view, null);
                        val linearImage = frontImageFrameMainLayout.findViewById<ConstraintLayout>(R.id.image_layout)
                        val addImageLayout = frontImageFrameMainLayout.findViewById<ConstraintLayout>(R.id.image_selection_only_layout)
                        val controlLayout = frontImageFrameMainLayout.findViewById<ConstraintLayout>(R.id.addDeleteRotateLayout)
                        val selectOnlyImage = frontImageFrameMainLayout.findViewById<ImageView>(R.id.select_image_only)
                        val removeImage = frontImageFrameMainLayout.findViewById<ImageView>(R.id.remove_resource)
                        val selectImage = frontImageFrameMainLayout.findViewById<ImageView>(R.id.select_image)
                        val rotateImage = frontImageFrameMainLayout.findViewById<ImageView>(R.id.rotate_resource)
                        val imageViewUP = frontImageFrameMainLayout.findViewById<View>(R.id.image_resource) as TouchImageView

                        // Position and rotation are set on the container, so the image moves and
                        // turns with it.
                        linearImage.setX(desireChildXCoordinate)
                        linearImage.setY(desireChildYCoordinate)
                        linearImage.rotation = resourceAngle
                        linearImage.layoutParams = imageLayoutParams
                        imageViewUP.layoutParams = imageViewLayoutParams

                        // CENTER_CROP fills the slot without stretching; TouchImageView's zoom
                        // works on top of this.
                        imageViewUP.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        imageViewUP.setOnTouchImageViewListener(ImageViewListener())

                        imageViewUP.setOnTouchCoordinatesListener(object: OnTouchPointListener{
                            override fun onTouchPoint(view: View, event: MotionEvent, bitmapPoint: PointF) {
                                Logger.logDebug("TemplateEditCardFragment", "touch coordinates x=${bitmapPoint.x} y=${bitmapPoint.y}");
                                // Block pager swipes while the image is being touched.
                                if (event.action == MotionEvent.ACTION_DOWN) {
                                    if(activity!=null){
                                        (activity as TemplateEditActivity).setPagerInputEnabled(false);
                                    }
                                    // Any touch on the image empties the card's local video URLs,
                                    // just as picking an image does in onActivityResult.
                                    cardDetailsListItem.cardLocalVideoUrl = ""
                                    cardDetailsListItem.cardLocalVideoShareUrl =""
                                }else if(event.action == MotionEvent.ACTION_UP){
                                    if(activity!=null){
                                        (activity as TemplateEditActivity).setPagerInputEnabled(true);
                                    }
                                }
                            }

                        })

                        imageViewUP.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                // The tag set below holds this slot's pair, so a double tap picks
                                // an image for exactly this slot.
                                selectedItem = imageViewUP.tag as ChildImagePair?
                                openImagePicker()
                                return true
                            }

                            // Returning false leaves the events inside the double tap unconsumed.
                            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                                return false
                            }

                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                Logger.logDebug(FRAGMENT_TAG, "Single Touch")
                                selectedItem = imageViewUP.tag as ChildImagePair?
                                // Toggle the controls that fit the slot: picker when empty, edit controls otherwise.
                                if (selectedItem?.childData?.localResourcePath.isNullOrEmpty()) {
                                    // Example: tapping an empty slot while its picker button shows
                                    // skips both branches and falls through to hide everything;
                                    // the next tap shows the picker again. A filled slot toggles
                                    // its edit controls in the same way.
                                    if (selectedItem?.imageView?.findViewById<ConstraintLayout>(R.id.image_selection_only_layout)?.visibility != View.VISIBLE) {
                                        setControlVisibility(selectedItem!!, true, false)
                                        return true
                                    }
                                } else if (selectedItem?.imageView?.findViewById<ConstraintLayout>(R.id.addDeleteRotateLayout)?.visibility != View.VISIBLE) {
                                    setControlVisibility(selectedItem!!, false, true)
                                    return true
                                }
                                setControlVisibility(selectedItem!!, false, false)
                                return true
                            }

                        })

                        // For image slots, the pair holds linearImage, the container, rather than
                        // the inflated root. The handlers look up image_resource and the control
                        // layouts starting from this view.
                        val childImagePair = ChildImagePair(resource, linearImage)
                        // Clips drawing to the slot's rectangle, so a zoomed image does not spill
                        // outside the slot.
                        imageViewUP.outlineProvider = ImageOutlineProvider()
                        imageViewUP.clipToOutline = true
                        // The same pair is tagged on the image and on all four buttons, so every
                        // gesture and click resolves to this slot.
                        imageViewUP.tag = childImagePair
                        resourceViews?.add(childImagePair)
                        binding.imageTopLayout.addView(frontImageFrameMainLayout)
                        selectOnlyImage.setOnClickListener(this)
                        removeImage.setOnClickListener(this)
                        selectImage.setOnClickListener(this)
                        rotateImage.setOnClickListener(this)
                        selectOnlyImage.tag = childImagePair
                        removeImage.tag = childImagePair
                        selectImage.tag = childImagePair
                        rotateImage.tag = childImagePair
                        // An empty local path shows the server placeholder with the picker button.
                        // A saved local path shows the user's image with the edit controls.
                        if (TextUtils.isEmpty(resource.localResourcePath)) {
                            AppUtils.loadImage(
                                activity,
                                imageViewUP,
                                resource.downloadedServerResourcePath
                            )
                            setControlVisibility(childImagePair, true, false)
                        } else {
                            AppUtils.loadImage(
                                activity,
                                imageViewUP,
                                resource.localResourcePath
                            )
                            setControlVisibility(childImagePair, false, true)
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Logger.logDebug(FRAGMENT_TAG, "workWithResourceSettingLogic Exception")
        }
    }


    /**
     * Order matters here. Controls are hidden first, then the cache is captured and copied on the
     * calling thread, and only the PNG write runs on Dispatchers.IO. cardLocalImageUrl points at
     * the path before the file exists.
     */
    fun saveCardWithoutWatermark() {
        try {
            resourceViews?.forEachIndexed { index, childImagePair ->
                if (childImagePair.childData.type.equals("image")) {
                    setControlVisibility(childImagePair, false, false)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
        val path = CardPathHelper.getCardImagePath(activity, cardDetailsListItem.cardId)
        cardDetailsListItem.cardLocalImageUrl = path
        // copy makes an immutable ARGB_8888 bitmap that is separate from the drawing cache, so the
        // background write does not read from the cache.
        val bitmap: Bitmap = createCardBitmapWithoutWatermark().copy(Bitmap.Config.ARGB_8888, false)

        // A failed write is only logged; the caller is not told, and the card already holds the
        // path.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: java.lang.Exception) {
                Logger.logError(FRAGMENT_TAG, e)
            }
        }

    }

    /**
     * Follows the same steps as saveCardWithoutWatermark, but stores the share path and captures
     * the card with the watermark shown.
     */
    fun saveCardWithWatermark() {
        resourceViews?.forEachIndexed { index, childImagePair ->
            if (childImagePair.childData.type.equals("image")) {
                setControlVisibility(childImagePair, false, false)
            }
        }
        val path = CardPathHelper.getWatermarkCardImagePath(activity, cardDetailsListItem.cardId)
        cardDetailsListItem.cardLocalImageShareUrl = path
        val bitmap: Bitmap = createCardBitmapWithWatermark().copy(Bitmap.Config.ARGB_8888, false)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: java.lang.Exception) {
                Logger.logError(FRAGMENT_TAG, e)
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding controls does not change the layout. Passing
     * false for both flags hides both layouts, as done before saving.
     */
    private fun setControlVisibility(resource: ChildImagePair, showAdd: Boolean, showControl: Boolean) {
        try {
            val rl_add_image = resource.imageView.findViewById<ConstraintLayout>(R.id.image_selection_only_layout)
            val rl_rotate_del_image = resource.imageView.findViewById<ConstraintLayout>(R.id.addDeleteRotateLayout)
            rl_add_image.visibility = if (showAdd) View.VISIBLE else View.INVISIBLE
            rl_rotate_del_image.visibility = if (showControl) View.VISIBLE else View.INVISIBLE
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }

    }

    // Each call turns the image a further 90 degrees.
    private fun decodeRotatedBitmap(path: String): Bitmap? {
        // Decodes the original file each time and applies the stored total. Successive clicks give
        // 90, 180, 270, and then (270+90)%360 = 0, the upright image. Returns null if the file
        // cannot be decoded or any step throws.
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            val source = FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
            val m = Matrix()
            rotation = ((rotationByPath[path] ?: 0f) + 90f) % 360
            rotationByPath[path] = rotation
            m.postRotate(rotation)
            if (source != null) {
                // createBitmap with the matrix and filtering produces a new bitmap; for 90 or 270
                // degrees its width and height are swapped.
                bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, m, true)
            }
        } catch (ignored: Exception) {
        }
        return bitmap
    }

    private fun openImagePicker() {
        try {
            val intent = Intent(activity, VideoImagePickerActivity::class.java)
            intent.putExtra("only_image", true)
            intent.putExtra("photo_counts", 1)
            intent.putExtra("item_index", -1)
            // Asks the picker for a single image. The result arrives in onActivityResult, which
            // applies it to selectedItem.
            startActivityForResult(intent, 7)
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
    }

    /**
     * Acts only on RESULT_OK with data that carries selected_files; the path of the first selected
     * file becomes the slot's local image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataI: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataI)
        if (resultCode == Activity.RESULT_OK && dataI != null) {
            try {
                if (dataI.hasExtra("selected_files")) {
                    val mList = dataI.getParcelableArrayListExtra<VideoProject>("selected_files")
                    if (mList != null) {
                        val localPath: String = mList[0].image.path
                        val pair: ChildImagePair? = selectedItem
                        // Zoom and view rotation are reset, and any stored rotation for this path
                        // is dropped, so the new image starts upright and the next rotate click
                        // gives 90.
                        resetImageState()
                        rotationByPath.remove(localPath)
                        AppUtils.loadImage(activity, pair?.imageView?.findViewById(R.id.image_resource), localPath)
                        // The slot's resource is looked up by equality in the card's list, so the
                        // path is stored on the card's own item as well as on the pair.
                        val indexOfResource: Int? = cardDetailsListItem.resourceList?.indexOf(selectedItem?.childData)
                        if (indexOfResource == null || indexOfResource != -1) {
                            cardDetailsListItem.resourceList?.get(indexOfResource!!)?.localResourcePath = localPath
                            selectedItem?.childData?.localResourcePath = localPath
                            cardDetailsListItem.cardLocalVideoUrl = ""
                            cardDetailsListItem.cardLocalVideoShareUrl = ""
                        }
                        // The filled slot now shows the edit controls instead of the picker.
                        setControlVisibility(selectedItem!!, false, true)
                    }

                    // Navigation is refreshed after every accepted picker result, so the host can
                    // check the card's state again.
                    if (allImagesSelected()) {
                        (activity as TemplateEditActivity).updateNavButtons()
                    } else {
                        (activity as TemplateEditActivity).updateNavButtons()
                    }
                }
            } catch (e: java.lang.Exception) {
                Logger.logError(FRAGMENT_TAG, e)
            }
        }
    }

    override fun onClick(view: View?) {
        try {
            // Dispatches on the view id; the clicked view's tag is the slot pair set in
            // buildResourceViews.
            val id = view?.id
            when {
                id == R.id.select_image || id == R.id.select_image_only -> {
                    AppUtils.notifyCardEdited(activity, cardDetailsListItem.cardId)
                    selectedItem = view?.tag as ChildImagePair?
                    openImagePicker()
                }

                // Rotation needs a local file. In this class the rotate button's layout is made
                // visible only for filled slots. The rotated bitmap replaces the view's image, and
                // the file on disk is left unchanged.
                id == R.id.rotate_resource -> {
                    AppUtils.notifyCardEdited(activity, cardDetailsListItem.cardId)
                    selectedItem = view?.tag as ChildImagePair?
                    if (selectedItem != null) {
                        val imageUP = selectedItem!!.imageView.findViewById<View>(R.id.image_resource) as TouchImageView
                        val bitmap = decodeRotatedBitmap(selectedItem!!.childData.localResourcePath!!)
                        imageUP.setImageBitmap(bitmap!!)
                    }
                }

                // Clearing the local path returns the slot to its server placeholder and shows the
                // picker again, after which allImagesSelected reports false.
                id == R.id.remove_resource -> {
                    AppUtils.notifyCardEdited(activity, cardDetailsListItem.cardId)
                    selectedItem = view?.tag as ChildImagePair?
                    resetImageState()
                    val indexOfResource = cardDetailsListItem.resourceList?.indexOf(selectedItem?.childData)
                    if (indexOfResource == null || indexOfResource != -1) {
                        cardDetailsListItem.resourceList?.get(indexOfResource!!)?.localResourcePath = ""
                        selectedItem?.childData?.localResourcePath = ""
                    }
                    AppUtils.loadImage(activity, selectedItem?.imageView?.findViewById(R.id.image_resource), cardDetailsListItem.resourceList?.get(indexOfResource!!)?.downloadedServerResourcePath)
                    setControlVisibility(selectedItem!!, true, false)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
    }

    /**
     * Returns the selected slot's TouchImageView to an unzoomed, unrotated state. With no
     * selectedItem, the !! throws and the exception is only logged.
     */
    private fun resetImageState() {
        try {
            val image = selectedItem?.imageView?.findViewById<TouchImageView>(R.id.image_resource)
            if (image!!.isZoomed()) {
                selectedItem?.imageView?.findViewById<TouchImageView>(R.id.image_resource)!!.resetZoom()
            }
            if (selectedItem?.imageView?.findViewById<TouchImageView>(R.id.image_resource)!!.rotation != 0f) {
                selectedItem?.imageView?.findViewById<TouchImageView>(R.id.image_resource)!!.rotation = 0f
            }
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
        }
    }

    /**
     * Returns the container's drawing cache with the watermark GONE. The bitmap is built from the
     * container as it is currently laid out.
     */
    fun createCardBitmapWithoutWatermark(): Bitmap {
        return try {
            // There is nothing to hide when the card has no watermark resource.
            if (binding.imageTopLayout.findViewById<View>(R.id.watermak) != null) {
                binding.imageTopLayout.findViewById<View>(R.id.watermak).visibility = View.GONE
            }
            binding.imageTopLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val measuredWidth = binding.imageTopLayout.getMeasuredWidth()
            val measuredHeight = binding.imageTopLayout.getMeasuredHeight()
            binding.imageTopLayout.isDrawingCacheEnabled = true
            binding.imageTopLayout.buildDrawingCache()
            // The returned bitmap is the view's drawing cache; both save methods copy it before
            // handing it to the background write.
            binding.imageTopLayout.drawingCache
        } catch (e: java.lang.Exception) {
            Logger.logError(FRAGMENT_TAG, e)
            binding.imageTopLayout.drawingCache
        }
    }

    /**
     * Captures the card with the watermark made VISIBLE first; nothing in this class hides it
     * again afterwards.
     */
    fun createCardBitmapWithWatermark(): Bitmap {
        return try {
            if (binding.imageTopLayout.findViewById<View>(R.id.watermak) != null) {
                binding.imageTopLayout.findViewById<View>(R.id.watermak).visibility = View.VISIBLE
            }
            binding.imageTopLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val measuredWidth = binding.imageTopLayout.getMeasuredWidth()
            val measuredHeight = binding.imageTopLayout.getMeasuredHeight()
            binding.imageTopLayout.isDrawingCacheEnabled = true
            binding.imageTopLayout.buildDrawingCache()
            binding.imageTopLayout.drawingCache
        } catch (ignored: java.lang.Exception) {
            binding.imageTopLayout.drawingCache
        }
    }

    /**
     * Given to every slot's TouchImageView; onMove does nothing here.
     */
    private class ImageViewListener : OnTouchImageViewListener {
        override fun onMove() {
        }
    }

    /**
     * An outline covering the full view bounds, used together with clipToOutline on each slot
     * image.
     */
    private class ImageOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRect(0, 0, view.width, view.height)
        }
    }


}
