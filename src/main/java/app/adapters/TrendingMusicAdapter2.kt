/*
 * Shows a list of trending sounds in fixed-width cards and marks the row whose sound is being
 * played. bindSound rebuilds each row's look from the item's own fields, and its click handlers
 * report taps to SoundListCallback2 and the loader callback and send analytics events.
 * togglePlayback and clearPlaying share state through each item's isPlaying flag, playingPosition
 * and autoPlay, which also serves as the flag that a sound is playing. Callers load items with
 * setSounds and can stop the current sound from outside with clearPlaying or setAutoPlay.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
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
import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class TrendingMusicAdapter2(private val context: Context, private val soundCategoryListener: SoundListCallback2,private val loaderListener: BooleanCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The isPlaying flag on each item decides how its row is drawn whenever it is bound again.
     */
    private val soundList = mutableListOf<CategorySoundListResponse.DataBean.SoundListBean>()
    private var boundHolder: SoundViewHolder? = null
    /**
     * Index of the playing row. It is reset to 0 when nothing plays, so it only means something
     * while autoPlay is true.
     */
    private var playingPosition = 0
    /**
     * True while a sound started here is playing. togglePlayback uses it to tell a first tap on
     * row 0 from a tap that stops row 0.
     */
    private var autoPlay = false
    private val prefs: Prefs = Prefs(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val soundHolder = holder as SoundViewHolder
        bindSound(soundHolder, position)
    }

    /**
     * Views are recycled, so each visible property is set on both branches. The hint and the
     * select button are hidden first and shown again only when this item needs them.
     */
    fun bindSound(holder: SoundViewHolder, position: Int) {
        try {
            boundHolder = holder
            val sound = soundList[position]
            // Names that carry a link get LinkMovementMethod, so the links in the HTML text can be
            // tapped.
            if (sound.soundName.contains("https://")) {
                holder.titleText.movementMethod = LinkMovementMethod.getInstance()
                holder.titleText.text = Html.fromHtml(sound.soundName)
            } else {
                holder.titleText.text = Html.fromHtml(sound.soundName)
            }
            if (!TextUtils.isEmpty(sound.thumbnailImage)) {
                val thumbUri = Uri.parse(sound.thumbnailImage)
                holder.soundIcon.setImageURI(thumbUri)
            }
            holder.lottiePlay.visibility = View.GONE
            holder.selectButton.visibility = View.GONE

            if (sound.isPlaying) {
                playAnimation(true, holder)
                // The button is shown for the playing row, as togglePlayback does when the user
                // starts playback from this row.
                holder.selectButton.visibility = View.VISIBLE
            } else {
                playAnimation(false, holder)
                holder.selectButton.visibility = View.GONE
            }
            if (sound.isFavourite == 1) {
                holder.favouriteIcon.setImageResource(R.drawable.ic_bookmark_selected_state)
            } else {
                holder.favouriteIcon.setImageResource(R.drawable.ic_bookmark_non_selected_state)
            }
            // The animated hint shows only on the first row, and only until the policy flag is set
            // by the play tap below.
            if (position == 0) {
                if (!prefs.isPolicyAccepted()) {
                    holder.lottiePlay.visibility = View.VISIBLE
                } else {
                    holder.lottiePlay.visibility = View.GONE
                }
            }
            // While a sound is playing, this also runs togglePlayback for this row. That stops the
            // sound if this is the playing row, or switches playback to this row otherwise.
            holder.favouriteIcon.setOnClickListener {
                if (!TextUtils.isEmpty(sound.sourceURL)) {
                    soundCategoryListener.onSoundPlayed(sound, position)
                    if (autoPlay)
                        togglePlayback(holder, position, sound)
                }
            }
            holder.selectButton.setOnClickListener {

                if (!TextUtils.isEmpty(sound.sourceURL)) {
                    loaderListener.onResult(true)
                    if (!prefs.isUserSynced) {
                        prefs.isUserSynced = true
                    }
                    soundCategoryListener.onSoundAction(sound, position)
                    // With a sound playing, tapping the playing row's select button then stops
                    // playback through togglePlayback.
                    if (autoPlay)
                        togglePlayback(holder, position, sound)
                }
                // The analytics event is sent even when the item has no source URL, although the
                // callbacks above are skipped in that case.
                MusicDiscoverEvents.trackTrendingAudioUse(
                    context,
                    prefs.deviceId,
                    sound.audioCategoryName, sound.soundName, sound.duration.toString()
                )

            }
            holder.playIconLayout.setOnClickListener {
                if (!TextUtils.isEmpty(sound.sourceURL)) {
                    // Upgrade plain HTTP sources to HTTPS before playback
                    if (sound.sourceURL!!.contains("http:"))
                        // The rewrite changes the item held in soundList itself, so later taps and
                        // callbacks see the https URL.
                        sound.sourceURL = sound.sourceURL!!.replace("http:", "https:")

                    if (!prefs.isPolicyAccepted()) {
                        prefs.setPolicyAccepted(true)
                    }
                    togglePlayback(holder, position, sound)

                }
                MusicDiscoverEvents.trackTrendingAudioPlay(
                    context,
                    prefs.deviceId,
                    sound.audioCategoryName, sound.soundName, sound.duration.toString()
                )
            }
            holder.durationText.text = AppUtils.formatMinutesSeconds(sound.duration)
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter",e)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.trending_music_item, parent, false)
        // The context must be an Activity, or this cast throws. For example, a 1080 px wide screen
        // gives 1080 / 2.2 = 490.9, which is truncated to a 490 px card.
        val displayMetrics: DisplayMetrics = (context as Activity).resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Each item takes a bit less than half of the screen width
        val newWidth = (screenWidth / 2.2).toInt()
        view.layoutParams.width = newWidth
        return SoundViewHolder(view)
    }

    /**
     * Only the first item found with isPlaying is cleared. notifyItemChanged makes bindSound
     * redraw that row with the play icon and without the select button.
     */
    fun clearPlaying() {
        try {
            soundList.indexOfFirst { it.isPlaying }.let {
                if (it >= 0) {
                    soundList[it].isPlaying = false
                    playingPosition = 0
                    autoPlay = false
                    notifyItemChanged(it)
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter",e)
        }
    }

    /**
     * The animation file is set again on each call. Stopping cancels the animation and shows the
     * static round play icon in its place.
     */
    fun playAnimation(flag: Boolean, holder: SoundViewHolder) {
        Logger.log("TrendingMusicAdapter", "playAnimation$flag")
        holder.playAnimationView.setAnimation("song_play_animation.json")
        if (flag) {
            holder.playAnimationView.playAnimation()
            holder.overlayView.visibility = View.VISIBLE
        } else {
            holder.playAnimationView.cancelAnimation()
            holder.playAnimationView.setImageResource(R.drawable.ic_round_play)
            holder.overlayView.visibility = View.GONE
        }

    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val favouriteIcon: ImageView = itemView.findViewById(R.id.add_to_favourite_icon_button)
        val selectButton: TextView = itemView.findViewById(R.id.select_category_sound_button)
        val durationText: TextView = itemView.findViewById(R.id.tvDuration)
        val titleText: TextView = itemView.findViewById(R.id.sound_category_title)
        val soundIcon: ImageView = itemView.findViewById(R.id.sound_icon)
        val playAnimationView: LottieAnimationView = itemView.findViewById(R.id.sound_play_animation)
        val playIconLayout: RelativeLayout = itemView.findViewById(R.id.sound_play_icon_layout)
        val lottiePlay: LottieAnimationView = itemView.findViewById(R.id.lottie_play)
        val overlayView: View = itemView.findViewById(R.id.viewOverlay)
    }

    /**
     * Replaces the whole list and redraws every row. The new items bring their own isPlaying
     * flags, while playingPosition and autoPlay stay as they were.
     */
    fun setSounds(sounds: List<CategorySoundListResponse.DataBean.SoundListBean>?) {
        soundList.clear()
        soundList.addAll(sounds!!)
        notifyDataSetChanged()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }


    override fun getItemCount(): Int {
        return soundList.size
    }


    // Starts playback of the tapped item, stops it if it is already playing,
    // or switches playback over from the previously playing item.
    private fun togglePlayback(
        holder: SoundViewHolder, position: Int, it: CategorySoundListResponse.DataBean.SoundListBean?
    ) {
        // Example: with nothing playing (autoPlay false, playingPosition 0), a tap on row 3 skips
        // the first branch and finds 3 != 0. It clears row 0's flag, sets playingPosition to 3 and
        // starts row 3. A second tap on row 3 then matches playingPosition and stops it. A first
        // tap on row 0 needs its own branch, because playingPosition 0 would otherwise read as the
        // playing row and stop it.
        try {
            holder.lottiePlay.visibility = View.GONE

            if (position == 0 && !autoPlay) {
                playAnimation(true, holder)
                soundList[position].isPlaying = true
                soundCategoryListener.onSoundClicked(it)
                autoPlay = true
                playingPosition = 0
                holder.selectButton.visibility = View.VISIBLE
                holder.titleText.isSelected = true
            } else {
                if (position == playingPosition) {
                    soundList[playingPosition].isPlaying = false
                    playingPosition = 0
                    autoPlay = false
                    holder.selectButton.visibility = View.GONE
                    playAnimation(false, holder)
                    // onCompleted tells the listener that playback was stopped from this row.
                    soundCategoryListener.onCompleted()
                    holder.titleText.isSelected = false
                } else {
                    // The old row is redrawn only on the next layout pass, after its flag is
                    // cleared on the next line, so it comes back paused.
                    notifyItemChanged(playingPosition)
                    soundList[playingPosition].isPlaying = false
                    playingPosition = position
                    playAnimation(true, holder)
                    soundList[position].isPlaying = true
                    soundCategoryListener.onSoundClicked(it)
                    holder.selectButton.visibility = View.VISIBLE
                    autoPlay = true
                    holder.titleText.isSelected = true
                }

            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicAdapter", e)
        }
    }
}
