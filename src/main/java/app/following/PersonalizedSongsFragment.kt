/*
 * Lists songs from AlbumViewModel in a RecyclerView through MySongsAdapter, loads more when
 * scrolling nears the end, and shows a looping empty-state animation whose button opens a login
 * web view. The adapter reports back through AudioModelCallback: onMeriDhunLoaded plays a preview,
 * and onAudioSelected opens the trimmer for a local file. A trim result is checked for
 * permissions, then onAudioLoaded opens CameraActivity, whose RESULT_OK finishes the host
 * activity. onViewCreated creates the adapter before the observers are attached, because the
 * LiveData callbacks expect it to exist.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MySongsAdapter
import app.callback.AudioModelCallback
import app.collection.AlbumViewModel
import app.databinding.AlbumItemBinding
import com.jet.wakau.R
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.activity.MeereDhunWebViewActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAlbumDetailsModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import java.io.File

class PersonalizedSongsFragment : Fragment(), AudioModelCallback {

    /**
     * Set in onCreateView; touching it earlier throws, and it is not cleared when the view is
     * destroyed.
     */
    private lateinit var _binding: AlbumItemBinding
    private var adapter: MySongsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var selectedAudio: AudioVideoModel? = null
    /**
     * Created on first use, which is in observeData, and scoped to this fragment through
     * BeautyViewModelFactory.
     */
    private val viewModel: AlbumViewModel by lazy {
        ViewModelProvider(this, BeautyViewModelFactory(requireActivity()))[AlbumViewModel::class.java]
    }

    /**
     * The trimmer's result goes to onTrimResult.
     */
    private val trimmerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->onTrimResult(result)
    }

    companion object {
        fun newInstance(videoLength: Long, screen: String?): PersonalizedSongsFragment {
            return PersonalizedSongsFragment().apply {
                arguments = Bundle().apply {
                    putLong("video_length", videoLength)
                    putString("screen", screen)
                }
            }
        }
    }

    private fun updateEmptyState() {
        try {
            // With items the animation is cancelled and the overlay hidden; with none, the
            // "open_box_blast.json" animation loops inside the visible overlay.
            if ((adapter?.itemCount ?: 0) > 0) {
                _binding.blankView.container.visibility = View.GONE
                _binding.blankView.animationView.cancelAnimation()
            } else {
                _binding.blankView.animationView.setAnimation("open_box_blast.json")
                _binding.blankView.animationView.playAnimation()
                _binding.blankView.animationView.loop(true)
                _binding.blankView.container.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.logException("MyPersonalizedSongsFragment", e)
        }

    }

    private fun onLoginClicked(view: View) {
        openLoginWebView()
    }

    fun setupClicks(){
        // The login button opens the web view through a function reference.
        _binding.blankView.actionButton.setOnClickListener(::onLoginClicked)
    }

    private fun observeData() {
        // Both observers are tied to the view's lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.getAlbums().observe(viewLifecycleOwner, ::onSongsLoaded)
        viewModel.getLoadingState().observe(viewLifecycleOwner, ::onLoadingChanged)
    }

    private fun onSongsLoaded(list: List<MeriDhunAlbumDetailsModel>) {
        // An empty batch is ignored, but the empty state is still refreshed. The first non-empty
        // batch replaces the list and later ones append. After the view is recreated,
        // setupRecyclerView makes a new empty adapter, so a redelivered value goes through
        // setSongs again.
        if(list.isNotEmpty()){
            if ((adapter?.itemCount ?: 0) == 0) {
                adapter?.setSongs(list)
            } else {
                adapter?.addSongs(list)
            }
        }
        updateEmptyState()
    }

    private fun onLoadingChanged(show: Boolean) {
        // The full-screen loader shows only while the list is empty; loads of later pages do not
        // show it. adapter!! relies on setupRecyclerView having run.
        if (adapter!!.itemCount == 0 && show) {
            _binding.loaderView.visibility = View.VISIBLE
        }
        else if (_binding.loaderView.visibility == View.VISIBLE) {
            _binding.loaderView.visibility = View.GONE
        }
    }

    private fun onTrimResult(result: ActivityResult) {
        val data = result.data
        // A trimmer result counts only with RESULT_OK and an "audio_model" extra.
        if (result.resultCode == Activity.RESULT_OK && data != null && data.hasExtra("audio_model")) {
            selectedAudio = data.getParcelableExtra<AudioVideoModel>("audio_model")

            // Below Android 6.0 permissions are granted at install, so the check is skipped. From
            // Android 13 the camera and audio set is requested, and before that the camera, record
            // and storage set. The flow then pauses until onRequestPermissionsResult.
            if (!viewModel.hasPermissions(requireActivity()) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ) {
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    AppConstants.cameraAudioPermissions
                else
                    AppConstants.cameraRecordStoragePermissions

                requestPermissions(permissions, 21)
                return
            }

            // With permissions already held, the camera opens straight away with the trimmed
            // audio.
            onAudioLoaded(selectedAudio!!)
        }
    }

    private fun loadSongs() {
        viewModel.loadAlbums()
    }

    private fun setupDefaults(){

    }

    private fun setupRecyclerView(){
        try{
            adapter =
                MySongsAdapter(requireActivity(), this)
            // layoutManager is kept in a field because the pagination listener reads its counts.
            layoutManager = LinearLayoutManager(requireActivity())
            _binding.albumSongsList.layoutManager = layoutManager
            _binding.albumSongsList.adapter = adapter
        }catch (e:Exception){
            Logger.logException("MyPersonalizedSongsFragment",e)
        }

    }
    private fun setupPagination() {
        _binding.albumSongsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if ((adapter?.itemCount ?: 0) > 0) {
                    val childCount = _binding.albumSongsList.childCount
                    // Loads more when no more than five items lie beyond the visible ones.
                    // Example: 30 items, 8 children and the first visible at 17 gives 22 <= 22. No
                    // in-flight flag is kept here, so every scroll callback that passes this test
                    // calls loadAlbums.
                    if ((layoutManager!!.itemCount - childCount) <= (layoutManager!!.findFirstVisibleItemPosition() + 5)) {
                        viewModel.loadAlbums()
                    }
                }
            }
        })
    }


    private fun openLoginWebView() {
        // The intent extras give the web view its source screen and redirection path.
        val intent = Intent(requireActivity(), MeereDhunWebViewActivity::class.java)
        intent.putExtra("is_post_url_webview", "is_post_url_webview")
        intent.putExtra("sourceScreen", "MyPersonalizedSongsFragment")
        intent.putExtra("redirectionUrl", "/")
        intent.putExtra(VIWebViewActivity.URL_EXTRA,"https://music-partner.example/api/app/login")
        startActivity(intent)
    }

    override fun onAudioLoaded(audioVideoModel: AudioVideoModel) {
        // The camera is refused with a toast while PostVideoService reports an upload in progress.
        if (!PostVideoService.isUploading) {
            try {
                val intent = Intent(requireActivity(), CameraActivity::class.java)
                intent.putExtra("audio_model", audioVideoModel)
                intent.putExtra("sourceScreen", "Discover Screen")
                intent.putExtra("camera_source", "DeeplinkAudio")
                // The result comes back in onActivityResult under request code 7.
                startActivityForResult(intent,7)
            } catch (e: Exception) {
                Logger.logError("MyPersonalizedSongsFragment", e.toString())
            }
        } else {
            AppUtils.showToast(
                requireActivity(),
                getString(R.string.wait_for_video_upload)
            )
        }
    }

    override fun onAudioError() {
        // Pauses the view model's playback.
        viewModel.pausePlayback()
    }
    override fun onAudioSelected(audioVideoModel: AudioVideoModel) {
        try {
            val audioPath = audioVideoModel.getAudioPath()
            // Only an audio file that exists on disk opens the trimmer; otherwise nothing happens.
            if (!TextUtils.isEmpty(audioPath) && File(audioPath!!).exists()) {
                val intent = Intent(context, AudioTrimmerActivity::class.java)
                intent.putExtra("audio_model", audioVideoModel)
                intent.putExtra(AppConstants.fromTemplateKey, "Sound Category")
                trimmerLauncher.launch(intent)
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("MyPersonalizedSongsFragment", e)
        }
    }
    /**
     * A public map that onDestroyView empties.
     */
    @JvmField
    var cache: MutableMap<Any, Any?> = LinkedHashMap()

    fun clearCache() {
        cache.clear()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Request 5 passes its data up to the host and
        // finishes it; request 7 finishes the host with RESULT_OK and no data.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when(requestCode){
                    5 -> {
                        if (activity != null) {
                            requireActivity().setResult(Activity.RESULT_OK,data)
                            requireActivity().finish()
                        }
                    }
                    7 -> {
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                    }
                }
            } catch (e:Exception) {
                Logger.logException("MyPersonalizedSongsFragment", e)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AlbumItemBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        try {
            // Song playback stops and the player is released when the screen leaves the
            // foreground.
            adapter?.stopSong()
            viewModel.releasePlayer()
        } catch (e: Exception) {
            Logger.logError("MyPersonalizedSongsFragment", "error")
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whatever the request code or the grant results are; the view model decides what to
        // do with the audio saved in onTrimResult.
        viewModel.requestPermissionsAndPlay(selectedAudio,requireActivity(),this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            setupDefaults()
            setupRecyclerView()
            observeData()
            setupClicks()
            loadSongs()
            setupPagination()
        } catch (e: Exception) {
            Logger.logException("MyPersonalizedSongsFragment", e)
        }
    }

    /**
     * The current player is released before the new model starts playing.
     */
    override fun onMeriDhunLoaded(model: MeriDhunAudioModel) {
        try {
            viewModel.releasePlayer()
            viewModel.startPlayback(model,requireActivity())
        } catch (e: Exception) {
            Logger.logException("MyPersonalizedSongsFragment",e)
        }
    }

}
