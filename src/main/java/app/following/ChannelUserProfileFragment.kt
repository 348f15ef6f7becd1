/*
 * Loads a channel's creators page by page through ApiCallManager and shows them in a vertical
 * list. The channel id travels in the fragment's arguments, so it survives recreation and is read
 * in onCreate. The scroll listener, fetchUsers and the two result callbacks share the loading flag
 * and the last response. Together these keep scrolling from asking again while a page is on its
 * way and tell whether more pages exist. Page 1 replaces the list; later pages are appended.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelCollectionUsersAdapter
import app.callback.ChannelUserCallback2
import app.callback.ChannelUsersCallback
import app.databinding.ChannelUsersProfileBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse

/**
 * The creators tab of a channel: the channel's creators a page at a time (the next page loads near the
 * end of the list). A tap opens the creator's profile.
 */
class ChannelUserProfileFragment : Fragment(), ChannelUsersCallback, ChannelUserCallback2 {

    private var binding: ChannelUsersProfileBinding? = null
    private var adapter: ChannelCollectionUsersAdapter? = null
    private var channelId: String? = null
    /**
     * Set when a request goes out and cleared by either callback; while it is set, the scroll
     * listener asks for nothing.
     */
    private var loading = false

    /** The last page loaded; ChannelDetailsActivity reads its current page. */
    var usersResponse: ChannelUsersListResponse? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = arguments?.getString("channelId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChannelUsersProfileBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        adapter = ChannelCollectionUsersAdapter(requireContext(), this)
        binding!!.userRecyclerView.layoutManager = layoutManager
        binding!!.userRecyclerView.adapter = adapter
        binding!!.userRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val data = usersResponse?.data ?: return
                // Loads the next page when the last visible row is one of the final two. With 20
                // rows, position 18 or 19 requests currentPage + 1, but only while currentPage is
                // below lastPage.
                if (!loading && data.currentPage < data.lastPage
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2
                ) {
                    fetchUsers(data.currentPage + 1)
                }
            }
        })
        fetchUsers(1)
    }

    /** Clears the list and loads page 1 again. */
    fun refreshData() {
        // With no response the scroll listener returns early, so no later page is requested until
        // page 1 arrives.
        usersResponse = null
        adapter?.clearUsers()
        fetchUsers(1)
    }

    private fun fetchUsers(page: Int) {
        // Without network only a toast is shown and loading is left as it was, so a later scroll
        // can try again.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, getString(R.string.internet_not_detected))
            return
        }
        loading = true
        // The load animation is shown only for the first page; later pages load behind the list.
        if (page == 1) binding?.userLoadAnimation?.visibility = View.VISIBLE
        ApiCallManager.getInstance(context).fetchChannelUsers(page, channelId, this)
    }

    override fun onChannelUsersLoaded(response: ChannelUsersListResponse) {
        loading = false
        // After onDestroyView the binding is null. A late reply then only clears loading and is
        // otherwise dropped, usersResponse included.
        val binding = binding ?: return
        binding.userLoadAnimation.visibility = View.GONE
        usersResponse = response
        val users = response.data?.userList ?: emptyList()
        // Elvis binds tighter than <=, so a missing page number counts as page 1 and replaces the
        // list instead of appending.
        if (response.data?.currentPage ?: 1 <= 1) adapter?.setUsers(users) else adapter?.appendUsers(users)
        // The blank state follows the adapter's total count, not just the page that arrived.
        val empty = (adapter?.itemCount ?: 0) == 0
        binding.blankStateLayout.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) {
            binding.blankStateIcon.setImageResource(R.drawable.ic_channel_grey)
            binding.blankStateHeader.text = getString(R.string.no_user_found)
        }
    }

    override fun onChannelUsersError(msg: String) {
        loading = false
        binding?.userLoadAnimation?.visibility = View.GONE
        Logger.logError(TAG, msg)
    }

    override fun onChannelUserSelected(adapterPosition: Int, userList: ChannelUsersListResponse.UserList) {
        val intent = Intent(context, UserProfileActivity::class.java)
        // The profile screen gets the creator's user code and this screen's source name as extras.
        intent.putExtra("creator_user_code", userList.userCode)
        intent.putExtra("sourceScreen", "ChannelDetailsActivity")
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val TAG = "ChannelUserProfileFragment"

        fun newInstance(channelId: String): ChannelUserProfileFragment {
            val fragment = ChannelUserProfileFragment()
            val args = Bundle()
            args.putString("channelId", channelId)
            fragment.arguments = args
            return fragment
        }
    }
}
