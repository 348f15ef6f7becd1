/*
 * Lists personalized songs in a paged RecyclerView fed by an observed SongViewModel. The first
 * batch replaces the adapter's contents and later batches are appended, while scrolling near the
 * end asks the view model for more. A blank layout switches between an empty prompt, a short-list
 * prompt and hidden, depending on the item count. Choosing a local audio file opens a trimmer. Its
 * OK result checks permissions and then opens the camera with the chosen audio, and the camera's
 * OK result finishes the host activity. Playback is stopped and the player released on pause.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MySongsAdapter3
import app.callback.AudioModelCallback
import app.collection.SongViewModel
import app.databinding.PersonalizedSongsBinding
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import factory.BeautyViewModelFactory
import com.jet.wakau.R
import androidx.activity.result.contract.ActivityResultContracts
import `in`.weldalix.vi_tok.activity.MeereDhunWebViewActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import java.io.File

class PersonalizedSongsFragment2 : Fragment(), AudioModelCallback {
    private lateinit var binding: PersonalizedSongsBinding
    private var adapter: MySongsAdapter3? = null
    /**
     * Created on first access and scoped to this fragment. Because it calls requireActivity, it
     * must not be touched before the fragment is attached.
     */
    private val viewModel: SongViewModel by lazy {
        val context = requireActivity()
        val application = BeautyViewModelFactory(context)
        ViewModelProvider(
            this,
            application
        )

            .get(SongViewModel::class.java)
    }

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Set from the trimmer's result and read again after a permission request, so the camera can
     * be opened with the same audio once the permissions come back.
     */
    private var selectedAudio: AudioVideoModel? = null

    companion object {
        /**
         * Stores the clip length under "video_length" and the source screen under "screen" in the
         * fragment's arguments.
         */
        fun newInstance(clipMaxDuration: Long, sourceScreen: String?): PersonalizedSongsFragment2 {
            val fragment = PersonalizedSongsFragment2()
            val args = Bundle()
            args.putLong("video_length", clipMaxDuration)
            args.putString("screen", sourceScreen)
            fragment.setArguments(args)
            return fragment
        }
    }
    /**
     * Registered as a property initializer so it exists before the fragment is created. The
     * Activity Result API requires registration at that point, not after the fragment has started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResultAudio(result)
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PersonalizedSongsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: the adapter and layout manager must exist before observed songs arrive or
     * the scroll listener runs, because both dereference them. Any failure in this setup is logged
     * and leaves the screen partly initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initEmptyState()
            setupRecyclerView()
            observeData()
            setupClickListeners()
            viewModel.loadSongs()
            addPaginationListener()
        } catch (e: Exception) {
            Logger.error("MyPersonalizedSongsFragment", e)
        }
    }

    private fun initEmptyState() {
    }

    /**
     * Requests the next page when the items left past the visible ones are within the threshold of
     * the first visible position. For example, with total 20, visible 8 and first 7, 20 - 8 = 12
     * <= 7 + 5, so a load is requested. This check runs on every scroll callback that meets it.
     */
    private fun addPaginationListener() {
        binding.rvPersonalizedSongs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (adapter != null) {
                    if (adapter!!.getItemCount() > 0) {
                        val visibleItemCount: Int =
                            binding.rvPersonalizedSongs.getChildCount()
                        val totalItemCount: Int = layoutManager!!.itemCount
                        val firstVisibleItem: Int = layoutManager!!.findFirstVisibleItemPosition()
                        val loadMoreThreshold = 5

                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + loadMoreThreshold)) {
                            viewModel.loadSongs()
                        }
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        try {
            adapter = MySongsAdapter3(requireActivity(), this@PersonalizedSongsFragment2)
            layoutManager = LinearLayoutManager(requireActivity())
            binding.rvPersonalizedSongs.setLayoutManager(layoutManager)
            binding.rvPersonalizedSongs.setAdapter(adapter)
        } catch (e: Exception) {
            Logger.error("MyPersonalizedSongsFragment", e)
        }
    }

    private fun observeData() {
        viewModel.getSongs().observe(viewLifecycleOwner) { songs ->
            onDataChanged(songs)
        }
    }

    /**
     * An empty adapter receives the batch through setSongs, which also covers the first load. A
     * non-empty adapter appends through addSongs. An empty batch on an empty adapter leaves it
     * empty, which the empty-state refresh then reports.
     */
    private fun onDataChanged(songs: List<MeriDhunAudioModel>) {
        if (adapter != null && adapter!!.getItemCount() == 0) {
            if (adapter != null) {
                adapter!!.setSongs(songs)
            }
        } else {
            if (adapter != null) {
                adapter!!.addSongs(songs)
            }
        }
        updateEmptyState()
    }

    private fun onLoginClick(view: View?) {
        openLoginPage()
    }

    /**
     * Opens the login web view, passing a post-URL flag, the source screen, a root redirection
     * path and the login URL as extras.
     */
    private fun openLoginPage() {
        val i = Intent(requireActivity(), MeereDhunWebViewActivity::class.java)
        i.putExtra("is_post_url_webview", "is_post_url_webview")
        i.putExtra("sourceScreen", "MyPersonalizedSongsFragment")
        i.putExtra(
            "redirectionUrl",
            "/"
        )
        i.putExtra(
            VIWebViewActivity.URL_EXTRA,
            "https://songs.example/api/login"
        )
        startActivity(i)
    }

    fun setupClickListeners() {
        binding.blankLayout.actionButton.setOnClickListener { view: View? ->
            this.onLoginClick(
                view
            )
        }
    }

    /**
     * Three states. With no items, or no adapter, the "ready to hear" prompt plays a looping
     * animation. With 1 to 3 items, an "explore more" prompt is shown. With more than 3, the
     * prompt is hidden and its animation cancelled.
     */
    private fun updateEmptyState() {
        try {
            if (adapter != null && adapter!!.getItemCount() > 0) {
                if (adapter != null && adapter!!.getItemCount() <= 3) {

                    binding.blankLayout.animationView.setAnimation("open_box_blast.json")
                    binding.blankLayout.animationView.playAnimation()
                    binding.blankLayout.animationView.loop(true)
                    binding.blankLayout.container.setVisibility(View.VISIBLE)
                    binding.blankLayout.titleText.setText(getString(R.string.explore_more_personalized_song))
                    binding.blankLayout.actionButton.setText(getString(R.string.listen_now))
                } else if (adapter != null && adapter!!.getItemCount() > 3) {

                    binding.blankLayout.container.setVisibility(View.GONE)
                    binding.blankLayout.animationView.cancelAnimation()
                }
            } else {
                binding.blankLayout.animationView.setAnimation("open_box_blast.json")
                binding.blankLayout.animationView.playAnimation()
                binding.blankLayout.animationView.loop(true)
                binding.blankLayout.container.setVisibility(View.VISIBLE)
                binding.blankLayout.titleText.setText(getString(R.string.ready_to_hear))
                binding.blankLayout.actionButton.setText(getString(R.string.add_personalised))
            }
        } catch (e: Exception) {
            Logger.error("MyPersonalizedSongsFragment", e)
        }
    }

    /**
     * Refuses to open the camera while a video upload is in progress and shows a toast instead.
     * Otherwise it starts the camera with request code 7, which onActivityResult uses to finish
     * the host activity.
     */
    override fun onAudioLoaded(audioModel: AudioVideoModel) {
        if (!PostVideoService.isUploading) {
            try {
                val intent = Intent(requireActivity(), CameraActivity::class.java)
                intent.putExtra("audio_model", audioModel)
                intent.putExtra("sourceScreen", "Discover Screen")
                intent.putExtra(
                    "camera_source",
                    "DeeplinkAudio"
                )
                startActivityForResult(intent, 7)
            } catch (e: Exception) {
                Logger.info("MyPersonalizedSongsFragment", e.toString())
            }
        } else {
            AppUtils.showToast(requireActivity(), getString(R.string.wait_for_video_upload))
        }
    }

    override fun onAudioError() {
        viewModel.pausePlayback()
    }

    /**
     * Only launches the trimmer when the audio path is non-empty and the file exists on disk; any
     * other audio is ignored without feedback.
     */
    override fun onAudioSelected(audio: AudioVideoModel) {
        try {
            if (!TextUtils.isEmpty(audio.audioPath) && File(audio.audioPath).exists()) {
                val intent = Intent(context, AudioTrimmerActivity::class.java)
                intent.putExtra("audio_model", audio)
                intent.putExtra(AppConstants.fromTemplateKey, "Sound Category")
                resultLauncher.launch(intent)

            }
        } catch (e: Exception) {
            Logger.error("MyPersonalizedSongsFragment", e)
        }
    }

    /**
     * Retries with the stored selectedAudio whatever the request code or grant results, leaving
     * the permission decision to the view model.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.requestPermissionsAndPlay(selectedAudio, requireActivity(), this)
    }

    /**
     * Releases the current player before starting the new song, so two songs never play at once.
     */
    override fun onMeriDhunLoaded(amodel: MeriDhunAudioModel) {
        try {
            viewModel.releasePlayer()
            viewModel.startPlayback(amodel, requireActivity())
        } catch (e: Exception) {
            Logger.error("MyPersonalizedSongsFragment", e)
        }
    }

    /**
     * Acts only on an OK result that carries an "audio_model" extra. If permissions are missing on
     * API 23 or higher, it requests them with code 21 and returns, and the flow continues in
     * onRequestPermissionsResult. Android 13 and later use the camera-audio set, older versions
     * the storage set.
     */
    private fun onActivityResultAudio(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data?.hasExtra("audio_model")==true) {
            selectedAudio = result.data?.getParcelableExtra("audio_model")
            if (!viewModel.hasPermissions(requireActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.requestPermissions(
                        AppConstants.cameraAudioPermissions,
                        21
                    )
                } else {
                    this.requestPermissions(
                        AppConstants.cameraRecordStoragePermissions,
                        21
                    )
                }
                return
            }
            onAudioLoaded(selectedAudio!!)
        }
    }
    /**
     * Insertion-ordered cache, emptied whenever the fragment's view is destroyed.
     */
    val resultCache: MutableMap<Any, Any> = LinkedHashMap<Any, Any>()
    fun clearResults() {
        resultCache.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearResults()
    }
    /**
     * Stops the adapter's playback and releases the player before the fragment pauses, so audio
     * never keeps playing off screen; failures are only logged.
     */
    override fun onPause() {
        try {
            if (adapter != null) adapter!!.stopPlayback()
            viewModel.releasePlayer()
        } catch (e: Exception) {
            Logger.info("MyPersonalizedSongsFragment", "error")
        }
        super.onPause()
    }
    /**
     * Only OK results act. Request code 5 forwards the returned data to the host activity, while
     * code 7, from the camera launch, finishes the activity without data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            try {
                if (requestCode == 5 && getActivity() != null) {
                    requireActivity().setResult(Activity.RESULT_OK, data)
                    requireActivity().finish()
                } else if (requestCode == 7) {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
            } catch (e: Exception) {
                Logger.error("MyPersonalizedSongsFragment", e)
            }
        }
    }
}
