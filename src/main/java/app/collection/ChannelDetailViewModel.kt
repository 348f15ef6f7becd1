/*
 * Holds the state of a channel details screen as LiveData: it fetches a channel through
 * ApiCallManager, sends follow or unfollow requests, and receives both results through callbacks
 * it implements itself. loadChannelDetails has to run, and onDetailsLoaded has to fill
 * channelDetails, before toggleFollow can work, because toggleFollow reads the channel's _id and
 * is_follow from that value. onFollowToggled updates is_follow and follower_count in place and
 * publishes the new count through followerCount. Each entry point catches and logs its exceptions
 * instead of passing them on.
 */
package app.collection

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.ChannelEvents
import app.callback.ChannelDetailsCallback
import app.callback.ChannelFollowCallback
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class ChannelDetailViewModel(private val context: Context) : ViewModel(), ChannelDetailsCallback,
    ChannelFollowCallback {

    /**
     * ZERO and ONE are the values compared against is_follow and status. The two messages must
     * equal the server's text exactly; any other message leaves is_follow and the count unchanged.
     */
    companion object {
        private const val TAG = "ChannelDetailViewModel"

        private const val ZERO = 0
        private const val ONE = 1

        private const val FOLLOWING_SUCCESS = "Channel following successfully"
        private const val UNFOLLOWING_SUCCESS = "Channel unfollow successfully"
    }

    val channelDetails = MutableLiveData<ChannelDetailsResponse>()
    private val detailsState = MutableLiveData<Any>()
    val loading = MutableLiveData<Boolean>()
    private val followState = MutableLiveData<Any>()
    val followLoading = MutableLiveData<Boolean>()
    val collectionLoading = MutableLiveData<Boolean>()
    val profileLoading = MutableLiveData<Boolean>()
    val shareLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    /**
     * This is set only when the follower count is a plain number that was adjusted locally.
     */
    var followerCount = MutableLiveData<Int>()
        private set

    private val prefs: Prefs = Prefs(context)
    /**
     * This holds the state requested in the most recent follow call, not the confirmed state.
     */
    private var followStatus: Int? = 0
    /**
     * This becomes true on the first follow response and is never reset here.
     */
    var isFollowUpdated: Boolean = false
        private set

    /**
     * These start at false so observers see false rather than null before any request.
     */
    init {
        loading.value = false
        followLoading.value = false
        collectionLoading.value = false
        profileLoading.value = false
        shareLoading.value = false
    }

    fun showFollowLoading() {
        followLoading.value = true
    }

    /**
     * The follow request goes out only when Prefs reports a selected language. Otherwise the
     * context is cast to ChannelDetailsActivity, so this view model must have been built with that
     * activity. If details are not loaded yet, the !! throws, and the exception is logged without
     * sending a request.
     */
    fun toggleFollow() {

        try{
            if(Prefs(context).isLanguageSelected()){
                // Request the opposite of the current follow state
                followStatus = if (channelDetails.value!!.data!!.is_follow == ONE) ZERO else ONE
                loading.value = true
                ApiCallManager.getInstance(context).followChannel(
                    channelDetails.value!!.data!!._id,
                    followStatus!!,
                    this
                )

                // Analytics are logged as soon as the request is sent, not when it succeeds. A
                // null field throws here after the request has already gone out.
                ChannelEvents.logChannelFollowClick(context,
                    channelDetails.value?.data?.channel_name!!,
                    channelDetails.value?.data?.channel_description!!,
                    channelDetails.value?.data?.collection_count!!,
                    channelDetails.value?.data?.profile_count!!,
                    prefs.getDeviceId(),
                    channelDetails.value?.data?._id!!,"",
                    channelDetails.value?.data?.channel_tag!!,
                    channelDetails.value?.data?.follower_count!!,
                    channelDetails.value?.data?.like_count!!,
                    channelDetails.value?.data?.view_count!!,
                    "",
                    if(channelDetails.value?.data?.status!! == ONE) "Yes" else "No","Channel Details page")
            }
            else
            {
                (context as ChannelDetailsActivity).showLoginBottomSheet()
            }
        }
        catch (e:Exception){Logger.logException(TAG,e)}


    }

    fun showCollectionLoading() {
        collectionLoading.value = true
    }

    fun showProfileLoading() {
        profileLoading.value = true
    }

    fun showShareLoading() {
        shareLoading.value = true
    }

    /**
     * The result arrives in onDetailsLoaded or onDetailsError, and both clear loading.
     */
    fun loadChannelDetails(channelId: String) {
        try{
            loading.value = true
            ApiCallManager.getInstance(context).fetchChannelDetails(channelId, this)
        }
        catch (e:Exception){Logger.logException(TAG,e)}

    }

    override fun onDetailsLoaded(channelDetailsResponse: ChannelDetailsResponse) {
        try{
            loading.value = false
            channelDetails.value = channelDetailsResponse
        }
        catch (e:Exception){Logger.logException(TAG,e)}
    }

    override fun onDetailsError(errorMessage: String) {
        loading.value = false
    }

    override fun onFollowToggled(
        status: Int,
        channelFollowUnFollowResponse: ChannelFollowUnFollowResponse
    ) {
        try{
            isFollowUpdated = true
            // Example: if the message is the unfollow text and follower_count is "5", then
            // is_follow becomes 0 and the count becomes "4".
            if (channelFollowUnFollowResponse.message == UNFOLLOWING_SUCCESS) {
                if (channelDetails != null) {
                    channelDetails.value!!.data!!.is_follow = ZERO
                    // When AppUtils.isAbbreviatedCount reports true, the count string is left as
                    // it is and followerCount is not updated.
                    if (!AppUtils.isAbbreviatedCount(
                            channelDetails.value!!.data!!.follower_count
                        )
                    ) {
                        // A count of "0" would give -1 here, and the clamp below turns that into
                        // 0.
                        var count =
                            channelDetails.value!!.data!!.follower_count!!.toInt() - 1
                        // Never show a negative follower count
                        count = if (count >= 1) {
                            count
                        } else {
                            0
                        }
                        // This changes the existing data object without calling setValue, so
                        // channelDetails observers are not notified. followerCount carries the new
                        // value instead.
                        channelDetails.value!!.data!!.follower_count = count.toString()


                        followerCount.value =
                            channelDetails.value!!.data!!.follower_count!!.toInt()
                    }
                }
            } else if (channelFollowUnFollowResponse.message == FOLLOWING_SUCCESS) {
                if (channelDetails != null) {
                    channelDetails.value!!.data!!.is_follow = ONE
                    if (!AppUtils.isAbbreviatedCount(
                            channelDetails.value!!.data!!.follower_count
                        )
                    ) {
                        // Example: "9" becomes "10". Increments need no clamp.
                        val count =
                            channelDetails.value!!.data!!.follower_count!!.toInt() + 1
                        channelDetails.value!!.data!!.follower_count = count.toString()

                        followerCount.value =
                            channelDetails.value!!.data!!.follower_count!!.toInt()
                    }
                }
            }


            // error also receives success messages.
            error.value = channelFollowUnFollowResponse.message
            // The toast text depends on the status argument, not on the message matched above.
            AppUtils.showToast(
                context,
                if (status == ONE) context.getString(R.string.channel_following_successfully) else context.getString(
                    R.string.channel_unfollowing_successfully
                )
            )
            loading.value = false
        }
        catch (e:Exception){Logger.logException(TAG,e)}

    }

    override fun onFollowError(errorMessage: String) {
        try{
            error.value = errorMessage
            loading.value = false
        }
        catch (e:Exception){Logger.logException(TAG,e)}

    }
}
