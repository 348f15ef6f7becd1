/*
 * A fragment that lists five fixed face-shaping options in a horizontal RecyclerView.
 * onViewCreated attaches a BeautyFaceAdapter that reports choices to the callback, fills it
 * through populateFaces, and then reads the "adapterRefresh" argument set by create to decide
 * whether to notify the adapter again. refresh empties the adapter's list and fills it again. Each
 * entry carries two icons, a short label, a parameter name, an id string, an asset path built from
 * that same id, an AddParams pairing a custom package id key with the id, a starting value of 0.0,
 * and an unselected state.
 */
package app.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BeautyFaceAdapter
import app.callbacks.BeautyFaceCallback
import app.databinding.BeautyFragmentBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse

class BeautyFragment private constructor(private val listener: BeautyFaceCallback) : Fragment() {

    private lateinit var binding: BeautyFragmentBinding

    private val cache = mutableMapOf<String, BeautyFaceResponse?>()
    private var adapter: BeautyFaceAdapter? = null
    /**
     * Copied from the "adapterRefresh" argument in onViewCreated.
     */
    private var sourceScreen = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BeautyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Fixed size lets the RecyclerView skip relayout when item contents change.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            // The adapter has to exist before populateFaces, because populateFaces dereferences it
            // with !!.
            adapter = BeautyFaceAdapter(requireActivity(), listener, "Face")
            binding.recyclerView.adapter = adapter
            populateFaces()
            // requireArguments throws if the fragment was not made through create; the catch below
            // logs it after the list is already filled.
            sourceScreen = requireArguments().getBoolean("adapterRefresh")

            if (sourceScreen) {
                // Forces a full rebind when the caller asked for a refresh.
                adapter?.notifyDataSetChanged()
            }

        } catch (e: Exception) {
            Logger.logException("BeautyFragment", e)
        }
    }

    private fun populateFaces() {
        try {
            val faceList = ArrayList<BeautyFaceResponse>()
            // One var is reused and reassigned before each entry, so every entry gets its own
            // AddParams object.
            var addParams = BeautyFaceResponse.AddParams(
                "Face Mesh Face Width Custom Package Id",
                "96550C89-A5B8-42F0-9865-E07263D0B20C"
            )
            // Each entry repeats the same id in three places: the AddParams, the id field and the
            // asset file name. Changing one without the others breaks the match.
            faceList.add(
                BeautyFaceResponse(
                    1, R.drawable.ic_facewid_white, R.drawable.icon_narrow_face,
                    "", "FacWid", "Face Mesh Face Width Degree",
                    "96550C89-A5B8-42F0-9865-E07263D0B20C", "assets:/beauty/96550C89-A5B8-42F0-9865-E07263D0B20C.3.facemesh",addParams,0.0, isSelected = false))
            addParams= BeautyFaceResponse.AddParams(
                "Face Mesh Face Length Custom Package Id",
                "B85D1520-C60F-4B24-A7B7-6FEB0E737F15"
            )
            faceList.add(
                BeautyFaceResponse(
                    1, R.drawable.ic_face_len, R.mipmap.icon_little_face, "", "FacLen",
                    "Face Mesh Face Length Degree", "B85D1520-C60F-4B24-A7B7-6FEB0E737F15",
                    "assets:/beauty/B85D1520-C60F-4B24-A7B7-6FEB0E737F15.3.facemesh",addParams,0.0,isSelected = false))
             addParams = BeautyFaceResponse.AddParams(
                "Face Mesh Face Size Custom Package Id",
                "63BD3F32-D01B-4755-92D5-0DE361E4045A"
            )

            faceList.add(
                BeautyFaceResponse(
                    1, R.drawable.ic_slim_cheek_white, R.mipmap.icon_thin_face, "", "slim cheeks",
                    "Face Mesh Face Size Degree", "63BD3F32-D01B-4755-92D5-0DE361E4045A",
                    "assets:/beauty/63BD3F32-D01B-4755-92D5-0DE361E4045A.3.facemesh",addParams,0.0,false))
             addParams = BeautyFaceResponse.AddParams(
                "Face Mesh Forehead Height Custom Package Id",
                "A351D77A-740D-4A39-B0EA-393643159D99"
            )
            faceList.add(
                BeautyFaceResponse(
                    1,
                    R.drawable.ic_forehead_white,
                    R.mipmap.icon_forehead,
                    "",
                    "Forhead",
                    "Face Mesh Forehead Height Degree",
                    "A351D77A-740D-4A39-B0EA-393643159D99",
                    "assets:/beauty/A351D77A-740D-4A39-B0EA-393643159D99.4.facemesh",
                    addParams,
                    0.0,
                    isSelected = false
                )
            )
             addParams = BeautyFaceResponse.AddParams(
                "Face Mesh Chin Length Custom Package Id",
                "FF2D36C5-6C91-4750-9648-BD119967FE66"
            )
            faceList.add(
                BeautyFaceResponse(
                    1, R.drawable.ic_chin_white, R.mipmap.icon_chin, "", "Chin",
                    "Face Mesh Chin Length Degree", "FF2D36C5-6C91-4750-9648-BD119967FE66",
                    "assets:/beauty/FF2D36C5-6C91-4750-9648-BD119967FE66.3.facemesh",addParams,0.0, isSelected = false))
            // Hands the whole list over at once; if the adapter is null, the !! throws and the
            // catch logs it.
            adapter!!.updateFaces(faceList)
        } catch (e: Exception) {
            Logger.logException("BeautyFragment", e)
        }
    }

    fun clearCache() {
        cache.clear()
    }

    /**
     * Does nothing before onViewCreated has set the adapter.
     */
    fun refresh() {
        try {
            adapter?.let {
                // Clearing first keeps populateFaces from adding the five entries twice, assuming
                // updateFaces appends to faceList.
                it.faceList.clear()
                populateFaces()
            }
        } catch (e: Exception) {
            Logger.logException("BeautyFragment", e)
        }
    }

    companion object {
        /**
         * adapterRefresh is stored in the arguments, so it survives the fragment being recreated;
         * the listener is passed only through the constructor.
         */
        fun create(listener: BeautyFaceCallback, adapterRefresh: Boolean): BeautyFragment {
            val fragment = BeautyFragment(listener)
            val args = Bundle().apply {
                this.putBoolean("adapterRefresh", adapterRefresh)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
