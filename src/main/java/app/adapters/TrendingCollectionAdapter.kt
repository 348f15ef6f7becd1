/*
 * Shows up to five channel cards, each sized as a fixed share of the screen. A card shows the
 * channel's thumbnail, tag, description and counts. Tapping the name or header opens the channel
 * details screen and records an analytics event. Tapping Follow sends an asynchronous request. On
 * success the channel is marked as followed and its card is redrawn. On a 403 the auth token is
 * refreshed and the request is sent once more, with refreshedFollowIds recording which channel ids
 * have already had that retry. The context must be an Activity, because the constructor casts it
 * to read the display size.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.MusicDiscoverEvents
import app.api.ApiManager
import app.callback.ShowHideCallback
import app.databinding.ItemTopChannelsBinding
import app.util.AppUtils
import app.util.Logger
import com.bumptech.glide.Glide
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.request.ChannelFollowUnFollowRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelListResponse.Data.ChannelList
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class TrendingCollectionAdapter(private val context: Context) : RecyclerView.Adapter<TrendingCollectionAdapter.ChannelViewHolder>() {
    @JvmField
    var viewHolder: ChannelViewHolder? = null
    private var items: MutableList<ChannelList>? = ArrayList()
    private val prefs: Prefs = Prefs(context)
    /**
     * Holds the ids of channels whose follow request is being re-sent after a token refresh. Any
     * response or failure for that id removes it again.
     */
    private val refreshedFollowIds = HashSet<String>()
    private val width: Int
    private val height: Int

    /**
     * Every card shares one size, taken once from the display. For a 1080×2340 screen, the width
     * is 1080*88/100 = 950 and the height is 2340*35/100 = 819, both using integer division.
     */
    init {
        val display = (context as Activity).windowManager.defaultDisplay
        val screenSize = Point()
        display.getSize(screenSize)
        width = screenSize.x * 88 / 100
        height = screenSize.y * 35 / 100

    }

    override fun onBindViewHolder(holder: ChannelViewHolder, i: Int) {
        holder.bind(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = ItemTopChannelsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }

    /**
     * The list is cleared and refilled with at most the first five channels. For example, 8
     * channels show 5, and 3 channels show all 3.
     */
    fun setItems(channelListBean: List<ChannelList>) {
        if (items != null) {
            items!!.clear()
        }
        // taking first 5 elements
        items!!.addAll(channelListBean.asSequence().take(5).toList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var count = 0
        try {
            if (items != null && items!!.size > 0) {
                count = items!!.size
            }
        } catch (ignored: Exception) {
        }
        return count
    }

    /**
     * Returns without sending anything when the channel has no id. The request carries the user
     * code, the channel id, the follow flag and the locale, and uses a bearer token from AppUtils.
     */
    private fun sendFollowRequest(
        channel: ChannelList,
        fol: Int,
        pos: Int,
        viewHolder: ChannelViewHolder?
    ) {
        if (channel._id == null) {
            return
        }
        val userCode = prefs.userCode
        val channelId = channel._id
        val localeBean = ApiCallManager.getLocalBean()
        val request = ChannelFollowUnFollowRequest(userCode, channelId, fol, localeBean)
        val infoCall = ApiManager.getApiService(context)
            .channelFollowUnFollow(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                request
            )
        infoCall.enqueue(object : Callback<ChannelFollowUnFollowResponse?> {
            // A failed call removes the retry mark, so a later tap on the same channel again gets
            // one token refresh.
            override fun onFailure(call: Call<ChannelFollowUnFollowResponse?>, t: Throwable) {
                refreshedFollowIds.remove(channelId.toString())
                Logger.debug("TrendingCollectionAdapter", t.toString())
            }

            override fun onResponse(
                call: Call<ChannelFollowUnFollowResponse?>,
                response: Response<ChannelFollowUnFollowResponse?>
            ) {
                Logger.debug(
                    "TrendingCollectionAdapter",
                    "callChannelFollowUnfollow onResponse: " + response.body()
                )
                val ser = response.body()
                // remove returns true only when this response belongs to the re-sent request. The
                // mark is cleared whatever the outcome.
                val retried = refreshedFollowIds.remove(channelId.toString())
                // Success sets is_follow to 1 and redraws only the card at pos, which is the
                // position captured when the card was bound.
                if (ser != null && ser.code == 200) {
                    channel.is_follow = 1
                    notifyItemChanged(pos)
                } else {
                    // A 404 with this message only shows a toast and leaves is_follow unchanged.
                    if (ser != null && ser.code == 404 && ser.message.equals("You already following to this user", true)) {
                        AppUtils.showToast(context, ser.message)
                    } else if (ser != null && ser.code == 403 && !retried) {
                        // refresh the auth token, then send the request again
                        ApiCallManager.getInstance(context).refreshAuthToken(
                            context,
                            "com.jet.wakau",
                            AppUtils.getAndroidId(context),
                            prefs.getRegion(context),
                            object : ShowHideCallback {
                                // The retry waits for onHide, so nothing is re-sent unless
                                // refreshAuthToken calls it.
                                override fun onShow() {}
                                override fun onHide() {
                                    // The retry reuses the same arguments. Another 403 is not
                                    // refreshed again.
                                    refreshedFollowIds.add(channelId.toString())
                                    sendFollowRequest(channel, fol, pos, viewHolder)
                                }
                            }
                        )
                    } else {
                        // Any other response shows the server message as a toast. An empty body is
                        // ignored silently.
                        if (ser != null) AppUtils.showToast(context, ser.message)
                    }
                }
            }
        })
    }

    /**
     * The card size is set once when the holder is created, not on each bind.
     */
    inner class ChannelViewHolder(private val binding: ItemTopChannelsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            val layoutParams = binding.channelCard.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            binding.channelCard.layoutParams = layoutParams
        }

        /**
         * Both tap areas are enabled again on every bind, so a recycled holder always starts out
         * clickable.
         */
        fun bind(position: Int) {
            try {
                val channel = items!![position]
                binding.channelNameLayout.isEnabled = true
                binding.headerLayout.isEnabled = true
                Glide.with(context)
                    .load(channel.channel_thumbnail)
                    .placeholder(R.drawable.ic_banner_placeholder)
                    .into(binding.videoThumb)

                if (!channel.channel_tag.isNullOrEmpty()) {
                    binding.newTagText.visibility = View.VISIBLE
                    binding.newTagText.text = channel.channel_tag.toString()
                } else {
                    binding.newTagText.visibility = View.GONE
                }

                binding.channelDescriptionText.text = channel.channel_description
                binding.channelNameText.text = channel.channel_name
                // Builds text such as "12 collections | 4 creators", taking the words from string
                // resources.
                binding.collectionCountText.text = channel.collection_count.toString() + " " + context.getString(R.string.collections)+ " | " + channel.profile_count.toString() + " " + context.getString(R.string.creators)

                // The layout is disabled only while this handler runs. startActivity returns
                // without waiting for the new screen, so it is enabled again right after the event
                // is tracked.
                binding.channelNameLayout.setOnClickListener { view: View? ->
                    binding.channelNameLayout.isEnabled = false
                    val intent = Intent(context, ChannelDetailsActivity::class.java)
                    intent.putExtra("channel_Id", channel._id)
                    context.startActivity(intent)
                    MusicDiscoverEvents.trackTopChannelClick(
                        context,
                        prefs.userCode,
                        channel.channel_name,
                        channel._id,
                        channel.collection_count.toString(),
                        channel.profile_count.toString()
                    )
                    binding.channelNameLayout.isEnabled = true
                }

                // Does the same as the channel-name tap, so both areas open the same details
                // screen.
                binding.headerLayout.setOnClickListener { view: View? ->
                    binding.headerLayout.isEnabled = false
                    val intent = Intent(context, ChannelDetailsActivity::class.java)
                    intent.putExtra("channel_Id", channel._id)
                    context.startActivity(intent)
                    MusicDiscoverEvents.trackTopChannelClick(
                        context,
                        prefs.userCode,
                        channel.channel_name,
                        channel._id,
                        channel.collection_count.toString(),
                        channel.profile_count.toString()
                    )
                    binding.headerLayout.isEnabled = true
                }

                // A null is_follow is treated as not following.
                if (channel.is_follow != null && channel.is_follow == 1) {
                    binding.followingButtonLayout.visibility = View.VISIBLE
                    binding.followButtonLayout.visibility = View.GONE
                } else {
                    binding.followingButtonLayout.visibility = View.GONE
                    binding.followButtonLayout.visibility = View.VISIBLE
                }
                // A fresh Prefs is read on each tap, so a language chosen after binding takes
                // effect. Without a chosen language, only a MainActivity host shows the login
                // dialog, and any other host does nothing. The analytics event is recorded as soon
                // as the request is sent, before any response.
                binding.followButtonLayout.setOnClickListener { view: View? ->
                    val prefs = Prefs(context)
                    if (prefs.isLanguageSelected()) {
                        val isFollow = channel.is_follow
                        // A request is sent for any is_follow other than 1, including null.
                        if (isFollow != 1) {
                            sendFollowRequest(
                                channel,
                                1,
                                position,
                                viewHolder
                            )
                            MusicDiscoverEvents.trackFollowChannelClick(
                                context,
                                this@TrendingCollectionAdapter.prefs.userCode,
                                channel.channel_name,
                                channel._id,
                                channel.collection_count.toString(),
                                channel.profile_count.toString()
                            )
                        }
                    } else if(context is MainActivity){
                        context.showLoginDialog("Discover Page")
                    }
                }
            } catch (e: java.lang.Exception) {
                // A failure part-way through leaves the card with whatever was bound before the
                // error.
                Logger.error("TrendingCollectionAdapter", e)
            }
        }
    }

    companion object
}
