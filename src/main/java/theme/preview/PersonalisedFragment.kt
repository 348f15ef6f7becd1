/*
 * Shows a two-column grid of albums that a TemplateViewModel fetches, either when a caller invokes
 * loadAlbums or when the fragment resumes while visible. Both paths check connectivity, build a
 * fresh PhotoAlbumAdapter, keep a single LiveData observer on the view lifecycle and then ask the
 * view model to fetch. The observer switches between the grid and an empty-state text. When the
 * home-screen flag or the language preference is false, the host TemplateLandingActivity is told
 * to change its screen name, once until resetLandingFlag clears templateLandingOpened. Favourite
 * removals reported by the adapter shrink the grid in place.
 */
package theme.preview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IntentCallback
import app.databinding.StandardTemplateBinding
import factory.BeautyViewModelFactory
import app.templates.PhotoAlbumAdapter
import viewmodel.TemplateViewModel
import com.jet.wakau.R
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

@Suppress("UNCHECKED_CAST")
class PersonalisedFragment : Fragment(), PhotoAlbumAdapter.FavListener {

    private var _binding: StandardTemplateBinding? = null
    /**
     * The !! throws if this is read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: TemplateViewModel
    private var prefs: Prefs? = null
    private lateinit var photoAlbumAdapter: PhotoAlbumAdapter
    /**
     * Makes loadAlbums and onResume call setScreenName only once between them; resetLandingFlag
     * sets it back to false.
     */
    private var templateLandingOpened = false
    /**
     * Emptied through clearCache when the view is destroyed.
     */
    val cache: MutableMap<String, Any> = mutableMapOf()

    fun clearCache() {
        cache.clear()
    }

    private fun initViewModel() {
        val viewModelFactory = BeautyViewModelFactory(requireActivity())
        // The owner is this fragment, so a recreated view gets the same TemplateViewModel instance
        // while the fragment lives.
        viewModel = ViewModelProvider(this, viewModelFactory)[TemplateViewModel::class.java]
    }


    /**
     * A true flag loads albums, and a false flag switches the landing screen. Any exception is
     * logged rather than thrown, including a ClassCastException when the host is not
     * TemplateLandingActivity.
     */
    fun loadAlbums(isFromHomeScreen: Boolean) {
        try {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                if(isFromHomeScreen) {
                    val callback = object : IntentCallback {
                        override fun onIntent(intent: Intent) {
                            // The fragment starts the activity, so the result comes back to this
                            // fragment with request code 200.
                            startActivityForResult(intent, 200);
                        }
                    }
                    // The last positional argument is the grid flag, the same as isGrid = true in
                    // onResume.
                    photoAlbumAdapter = PhotoAlbumAdapter(
                        templateListener = callback,
                        context = requireActivity(),
                        viewModel = viewModel,
                        parentHolder = null,
                        true
                    )
                    binding.photoAlbumList.adapter = photoAlbumAdapter
                    // The observer is tied to the view lifecycle, and earlier ones are removed
                    // first so only one stays registered. It is registered before fetchAlbums so
                    // the fetched result is delivered to it.
                    viewModel.getAlbumList().removeObservers(viewLifecycleOwner)
                    viewModel.getAlbumList().observe(viewLifecycleOwner) { data ->
                        applyFreshAlbums(data as ArrayList<Any>)
                    }
                    // Unlike onResume, this path does not call setFavTemplateListener.
                    photoAlbumAdapter.setFavouriteOverride(true)
                    viewModel.fetchAlbums()
                }
                else {
                    if (!templateLandingOpened) {
                        templateLandingOpened = true
                        (context as TemplateLandingActivity).setScreenName(
                            "favTemplates"
                        )
                    }
                }
            } else {
                // When the fragment is detached, context is null and the safe call passes null
                // text to showToast.
                AppUtils.showToast(context, context?.getString(R.string.internet_not_detected))
            }
        } catch (ex: Exception) {
            Logger.error("StandardTemplateFragment", ex)
        }
    }

    /**
     * Say three albums arrive: the grid becomes visible and the adapter holds those three. An
     * empty list hides the grid and shows noDataText instead.
     */
    private fun applyFreshAlbums(resultTemp: ArrayList<Any>) {
        if (resultTemp.size > 0) {
            binding.noDataText.visibility = View.GONE
            binding.photoAlbumList.visibility = View.VISIBLE
            photoAlbumAdapter.replaceAssets(resultTemp)
        } else {
            binding.noDataText.visibility = View.VISIBLE
            binding.photoAlbumList.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StandardTemplateBinding.inflate(inflater, container, false)
        // This runs here so that viewModel is set before onViewCreated's scroll listener and
        // onResume use it.
        initViewModel()
        // onViewCreated assigns prefs again using requireActivity.
        prefs = Prefs(activity)
        return binding.root
    }

    /**
     * The onResume observer calls this, and it behaves the same as applyFreshAlbums.
     */
    private fun applyResumedAlbums(resultTemp: ArrayList<Any>) {
        if (resultTemp.size > 0) {
            binding.noDataText.visibility = View.GONE
            binding.photoAlbumList.visibility = View.VISIBLE
            photoAlbumAdapter.replaceAssets(resultTemp)
        } else {
            binding.noDataText.visibility = View.VISIBLE
            binding.photoAlbumList.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onResume() {
        super.onResume()
        try {
            // isVisible is false for a hidden or detached fragment, so no reload or screen switch
            // happens then.
            if (isVisible) {
                if (AppUtils.isNetworkAvailable(requireContext())) {

                    // `!!` throws if prefs is null, and the catch below logs that exception
                    // along with any other.
                    if (prefs?.isLanguageSelected()!!) {
                        val callback = object : IntentCallback {
                            override fun onIntent(intent: Intent) {
                                // The call goes through the activity, so the result with code 200
                                // reaches the activity rather than this fragment.
                                requireActivity().startActivityForResult(
                                    intent, 200
                                )
                            }
                        }
                        // Each resume replaces the previous adapter, so the grid is empty until
                        // the new fetch result arrives.
                        photoAlbumAdapter = PhotoAlbumAdapter(
                            templateListener = callback,
                            context = requireActivity(),
                            viewModel = viewModel,
                            parentHolder = null,
                            isGrid = true
                        )
                        binding.photoAlbumList.adapter = photoAlbumAdapter
                        viewModel.getAlbumList().removeObservers(viewLifecycleOwner)
                        viewModel.getAlbumList().observe(viewLifecycleOwner) { data ->
                            applyResumedAlbums(data as ArrayList<Any>)
                        }
                        photoAlbumAdapter.setFavouriteOverride(true)
                        // Registers this fragment so that onFavChanged receives removals from this
                        // adapter.
                        photoAlbumAdapter.setFavTemplateListener(this)
                        viewModel.fetchAlbums()
                    } else {
                        if (!templateLandingOpened) {
                            templateLandingOpened = true
                            (context as TemplateLandingActivity).setScreenName(
                                "favTemplates"
                            )
                        }
                    }
                } else {
                    AppUtils.showToast(context, context?.getString(R.string.internet_not_detected))
                }
            }
        } catch (ex: Exception) {
            Logger.error("StandardTemplateFragment", ex)
        }
    }

    /**
     * Only the "remove" type changes anything. The position must be within assetItems, or removeAt
     * throws. With one item left, removing position 0 leaves size 0 and shows the empty state.
     */
    override fun onFavChanged(type: String, position: Int) {
        if (type == "remove") {
            photoAlbumAdapter.assetItems.removeAt(position)
            photoAlbumAdapter.notifyItemRemoved(position)
            if (photoAlbumAdapter.assetItems.size <= 0) {
                binding.noDataText.visibility = View.VISIBLE
                binding.photoAlbumList.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = Prefs(requireActivity())
        binding.photoAlbumList.setHasFixedSize(true)
        // The span count of 2 gives two albums per row.
        binding.photoAlbumList.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.photoAlbumList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each scroll hands the RecyclerView to viewModel.onListScrolled.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.onListScrolled(recyclerView)
            }
        })
        binding.photoAlbumList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.onListScrolled(recyclerView)
            }

        })
    }


    /**
     * Lets the next loadAlbums(false) or onResume without a language selection call setScreenName
     * again.
     */
    fun resetLandingFlag() {
        templateLandingOpened = false
    }

    companion object
}
