/*
 * Shows sounds as fixed-width cards, each with a preview play toggle and a select button. At most
 * one sound is previewing at a time. That state is kept twice: as the isPlaying flag on the beans,
 * and as the adapter's isPlaying and playingPosition, which togglePlayback keeps in step. The play
 * icon calls togglePlayback, which starts or stops the preview through onSoundClicked and
 * onCompleted. The select button hands the sound to onSoundAction, shows the loader, and stops a
 * running preview. Both taps also record an analytics event and are ignored when the sound has no
 * sourceURL.
 */
package app.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.jet.wakau.R

import app.analytics.MusicDiscoverEvents
import app.callback.BooleanCallback
import app.callback.SoundListCallback2
import app.util.AppUtils
import app.util.Logger

import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse.DataBean.SoundListBean as CategorySoundListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class TrendingMusicAdapter(private val context: Context, private val soundCategoryListener: SoundListCallback2,
                           private val loaderListener: BooleanCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; setSounds replaces its contents rather than the list object.
     */
    private val soundList: MutableList<CategorySoundListBean> = ArrayList()
    private val prefs = Prefs(context)

    /**
     * True while a preview runs. setAutoPlay can change it without touching any bean's flag.
     */
    private var isPlaying = false
    /**
     * Holds 0 both when nothing plays and when item 0 plays, which is why togglePlayback checks
     * position 0 together with isPlaying.
     */
    private var playingPosition: Int = 0
    private var currentHolder: SoundViewHolder? = null

    companion object {
        /**
         * The select button is only made visible on the playing item. So when a preview is
         * running, the togglePlayback call here normally hits the same position and stops it.
         */
        private fun onSoundClick(soundBean: CategorySoundListBean, adapter: TrendingMusicAdapter, position: Int, holder: SoundViewHolder, view: View) {
            if (!TextUtils.isEmpty(soundBean.sourceURL)) {
                adapter.loaderListener.onResult(true)
                // Sets the synced preference once; later taps leave it as it is.
                if (!adapter.prefs.isUserSynced) {
                    adapter.prefs.setUserSynced(true)
                }
                adapter.soundCategoryListener.onSoundAction(soundBean, position)
                if (adapter.isPlaying) {
                    adapter.togglePlayback(holder, position, soundBean)
                }
                MusicDiscoverEvents.trackUseSoundClick(adapter.context, adapter.prefs.deviceId, soundBean.soundName,  soundBean.audioCategoryName,  soundBean.duration.toString())
            }
        }

        /**
         * Accepting the policy preference happens on the first preview before playback toggles.
         */
        private fun onPlayIconClick(soundBean: CategorySoundListBean, adapter: TrendingMusicAdapter, holder: SoundViewHolder, position: Int, view: View) {
            if (!TextUtils.isEmpty(soundBean.sourceURL)) {
                if (!adapter.prefs.isPolicyAccepted()) {
                    adapter.prefs.setPolicyAccepted(true)
                }
                adapter.togglePlayback(holder, position, soundBean)
                MusicDiscoverEvents.trackSongPlay(adapter.context, adapter.prefs.deviceId, soundBean.soundName,  soundBean.audioCategoryName,  soundBean.duration.toString())
            }
        }
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val soundIcon: ImageView = itemView.findViewById(R.id.sound_icon)
        val playAnimationView: LottieAnimationView = itemView.findViewById(R.id.sound_play_animation)
        val playIconLayout: RelativeLayout = itemView.findViewById(R.id.sound_play_icon_layout)
        val durationText: TextView = itemView.findViewById(R.id.tvDuration)
        val overlayView: View = itemView.findViewById(R.id.viewOverlay)
        val lottiePlay: LottieAnimationView = itemView.findViewById(R.id.lottie_play)
        val selectButton: TextView = itemView.findViewById(R.id.select_category_sound_button)
        val titleText: TextView = itemView.findViewById(R.id.sound_category_title)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSound(holder as SoundViewHolder, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bindSound(holder: SoundViewHolder, position: Int) {
        try {
            currentHolder = holder
            val soundBean: CategorySoundListBean = soundList[position]

            if (soundBean.soundName.contains("https://")) {
                holder.titleText.movementMethod = LinkMovementMethod.getInstance()
                holder.titleText.text = Html.fromHtml(soundBean.soundName)
            } else {
                holder.titleText.text = Html.fromHtml(soundBean.soundName)
            }

            if (!TextUtils.isEmpty(soundBean.thumbnailImage)) {
                val uri = Uri.parse(soundBean.thumbnailImage)
                holder.soundIcon.setImageURI(uri)
            }

            // Holders are recycled, so the visibility of these views is reset on every bind and
            // then set from the bean's isPlaying flag.
            holder.lottiePlay.visibility = View.GONE
            holder.selectButton.visibility = View.GONE
            if (soundBean.isPlaying) {
                playAnimation(true, holder)
                holder.selectButton.visibility = View.VISIBLE
            } else {
                playAnimation(false, holder)
                holder.selectButton.visibility = View.GONE
            }

            // onclick listeners
            holder.selectButton.setOnClickListener { view -> onSoundClick(soundBean, this, position, holder, view) }
            holder.playIconLayout.setOnClickListener { view -> onPlayIconClick(soundBean, this, holder, position, view) }
            holder.durationText.text = AppUtils.formatMinutesSeconds(soundBean.duration)
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.personalized_song_item, parent, false)
        val displayMetrics = (context as Activity).resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Each card is the screen width divided by 2.2, truncated. For example, 1080 px gives 490
        // px, so about two cards and part of a third are visible.
        itemView.layoutParams.width = (screenWidth / 2.2).toInt()
        return SoundViewHolder(itemView)
    }

    fun stopPlayback() {
        try {
            // indexOfFirst yields -1 when nothing plays; takeIf turns that into null so nothing is
            // changed or notified.
            val index = soundList.indexOfFirst { it.isPlaying }.takeIf { it >= 0 }
            if (index != null) {
                soundList[index].isPlaying = false
                isPlaying = false
                playingPosition = 0
                notifyItemChanged(index)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter", e)
        }
    }

    /**
     * A true argument starts the animation and shows the overlay. A false argument cancels it and
     * shows the static play icon. The animation asset is set again on every call.
     */
    fun playAnimation(likeVideo: Boolean, holder: SoundViewHolder) {
        Logger.logMessage("TrendingMusicAdapter", "playAnimation" + likeVideo)
        holder.playAnimationView.setAnimation("song_play_animation.json")
        if (likeVideo) {
            holder.playAnimationView.playAnimation()
            holder.overlayView.visibility = View.VISIBLE
        } else {
            holder.playAnimationView.cancelAnimation()
            holder.playAnimationView.setImageResource(R.drawable.ic_round_play)
            holder.overlayView.visibility = View.GONE
        }
    }

    /**
     * A null argument throws. The adapter's isPlaying and playingPosition are left unchanged.
     */
    fun setSounds(sounds: List<CategorySoundListBean>?) {
        soundList.clear()
        soundList.addAll(sounds!!)
        notifyDataSetChanged()
    }

    /**
     * There are three cases. A tap on item 0 while nothing plays starts it. A tap on the playing
     * position stops it and calls onCompleted. Any other tap moves playback there. For example,
     * with item 2 playing, tapping 5 clears 2 and starts 5, and tapping 5 again stops it. A tap on
     * item 3 while nothing plays takes the third path and clears item 0's flag, which was already
     * false.
     */
    private fun togglePlayback(holder: SoundViewHolder, position: Int, soundBean: CategorySoundListBean) {
        try {
            holder.lottiePlay.visibility = View.GONE
            if (position == 0 && !isPlaying) {
                playAnimation(true, holder)
                soundList[position].isPlaying = true
                soundCategoryListener.onSoundClicked(soundBean)
                isPlaying = true
                playingPosition = 0
                holder.selectButton.visibility = View.VISIBLE
                holder.titleText.isSelected = true
            } else {
                if (position == playingPosition) {
                    soundList[playingPosition].isPlaying = false
                    playingPosition = 0
                    isPlaying = false
                    holder.selectButton.visibility = View.GONE
                    playAnimation(false, holder)
                    soundCategoryListener.onCompleted()
                    holder.titleText.isSelected = false
                } else {
                    // notifyItemChanged only schedules a rebind, so the old row is redrawn after
                    // its flag is cleared on the next line.
                    notifyItemChanged(playingPosition)
                    soundList[playingPosition].isPlaying = false
                    playingPosition = position
                    playAnimation(true, holder)
                    soundList[position].isPlaying = true
                    soundCategoryListener.onSoundClicked(soundBean)
                    holder.selectButton.visibility = View.VISIBLE
                    isPlaying = true
                    holder.titleText.isSelected = true
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter", e)
        }
    }

    /**
     * Only the adapter flag changes, which decides whether onSoundClick also toggles playback.
     */
    fun setAutoPlay(playing: Boolean) {
        isPlaying = playing
    }

    override fun getItemCount(): Int {
        // The same as soundList.size, since an empty list gives 0 either way.
        return if (soundList.size > 0) {
            soundList.size
        } else {
            0
        }
    }

}
