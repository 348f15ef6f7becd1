/*
 * Lists favourite sounds, each with a linked title, an optional artist line, a thumbnail, a
 * duration and a play animation, and tracks the playing row in playingPosition and playing. A tap
 * on a row's play area goes through togglePlayback, which flips the beans' isPlaying flags,
 * switches the animation and calls the listener's onSoundClicked to start or onSoundsError to
 * stop. Binding redraws each row from its bean's isPlaying flag, so rows refreshed with
 * notifyItemChanged show the stored state. The delete icon first stops a playing sound through the
 * same method, then reports the row with onSoundLongClicked.
 */
package app.adapters

import android.content.Context
import android.net.Uri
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
import com.airbnb.lottie.LottieDrawable
import com.jet.wakau.R

import app.util.AppUtils
import app.util.Logger

import app.analytics.FavMusicEvents

import app.callback.SoundListCallback

import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class FavouriteSoundAdapter(private val context: Context, private val listener: SoundListCallback) : RecyclerView.Adapter<FavouriteSoundAdapter.FavouriteSoundViewHolder>() {
    private var items: MutableList<CategorySoundListResponse.DataBean.SoundListBean>? = ArrayList()
    /**
     * This resets to 0 on stop, so 0 means either row 0 or no row, and playing tells the two
     * apart.
     */
    @JvmField var playingPosition = 0
    @JvmField var playing = false
    /**
     * This holds the most recently bound holder, which need not be the playing row.
     */
    @JvmField var currentHolder: FavouriteSoundViewHolder? = null
    private val prefs: Prefs = Prefs(context)

    fun getItems(): List<CategorySoundListResponse.DataBean.SoundListBean>? {
        return items
    }

    override fun onBindViewHolder(holder: FavouriteSoundViewHolder, position: Int) {
        try {
            currentHolder = holder
            val bean = items!![position]

            holder.songTitle.isEnabled = true
            holder.soundDesc.setEnabled(true)
            // This lets clickable spans in the title text respond to taps.
            holder.songTitle.setMovementMethod(LinkMovementMethod.getInstance())
            val linkifyName = AppUtils.getHyperlinkWithoutUnderline(bean.soundName, context)
            holder.songTitle.text = linkifyName
            if (TextUtils.isEmpty(bean.artistName)) {
                holder.soundDesc.setVisibility(View.GONE)
            } else {
                holder.soundDesc.setVisibility(View.VISIBLE)
                holder.soundDesc.text = bean.artistName
            }
            holder.soundDesc.setSelected(false)
            if (!TextUtils.isEmpty(bean.thumbnailImage)) {
                val sourcePath: Uri = Uri.parse(bean.thumbnailImage)
                holder.thumbIcon.setImageURI(sourcePath)
            }
            holder.selectSound.setVisibility(View.GONE)
            // The view follows the flag kept in the bean, so recycled or refreshed rows show the
            // stored play state.
            if (bean.isPlaying) {
                updatePlayAnimation(true, holder)
                holder.selectSound.setVisibility(View.VISIBLE)
            } else {
                updatePlayAnimation(false, holder)
                holder.selectSound.setVisibility(View.GONE)
            }
            holder.deleteIcon.setOnClickListener {
                if (!TextUtils.isEmpty(bean.sourceURL)) {
                    // Stop the sound first if one is playing
                    if (playing && position < items!!.size) {
                        notifyItemChanged(playingPosition)
                        togglePlayback(holder, playingPosition, bean)
                    }
                    listener.onSoundLongClicked(bean, position)
                }
            }

            holder.selectSound.setOnClickListener {
                listener.onSoundSelected(bean, position)
            }

            if (!TextUtils.isEmpty(bean.sourceURL)) {
                // Play toggling is wired up only for sounds that have a source URL.
                holder.selectSoundLayout?.setOnClickListener {
                    // This guards against the list having shrunk since this row was bound.
                    if (items!!.size > position) {
                        togglePlayback(holder, position, bean)
                        // The event is logged on every tap, whether playback starts or stops.
                        FavMusicEvents.trackFavMusicUse(context,prefs.deviceId, bean.soundName,"My Sound")

                    }
                }
            }


            holder.duration.setText(AppUtils.formatMinutesSeconds(bean.duration))
        } catch (e: Exception) {
            Logger.logError("FavouriteSoundAdapter", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteSoundViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.favourite_adapter_layout, parent, false)
        return FavouriteSoundViewHolder(mView)
    }

    inner class FavouriteSoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbIcon: ImageView = itemView.findViewById(R.id.favourite_sound_thumb_icon)
        val playAnimation: LottieAnimationView = itemView.findViewById(R.id.song_play_animation)
        val songTitle: TextView = itemView.findViewById(R.id.song_title)
        val soundDesc: TextView = itemView.findViewById(R.id.sound_desc)
        val deleteIcon: ImageView = itemView.findViewById(R.id.delete_favourite_sound_icon)
        val selectSound: TextView = itemView.findViewById(R.id.select_sound)
        val selectSoundLayout: RelativeLayout = itemView.findViewById(R.id.select_sound_layout)
        val duration: TextView = itemView.findViewById(R.id.tvDuration)

    }

    fun updatePlayAnimation(toPlay: Boolean, holder: FavouriteSoundViewHolder) {
        // The asset is reloaded on each call. In the stopped state, the ic_play image then
        // replaces the drawn frame.
        holder.playAnimation.setAnimation("song_play_animation.json")
        if (toPlay) {
            holder.playAnimation.playAnimation()
            holder.playAnimation.setRepeatMode(LottieDrawable.RESTART)
        } else {
            holder.playAnimation.cancelAnimation()
            holder.playAnimation.setImageResource(R.drawable.ic_play)
        }
    }

    fun setItems(list: List<CategorySoundListResponse.DataBean.SoundListBean>?) {
        // The given list object is kept rather than copied, so appendItems adds into the caller's
        // list, which must accept addAll.
        this.items = list as MutableList<CategorySoundListResponse.DataBean.SoundListBean>?
        notifyDataSetChanged()
    }

    fun appendItems(list: List<CategorySoundListResponse.DataBean.SoundListBean>) {
        val mLastSize = this.items!!.size
        this.items!!.addAll(list)
        notifyItemRangeInserted(mLastSize, list.size)
    }

    override fun getItemCount(): Int {
        return if (items != null && items!!.size > 0) items!!.size else 0

    }

    /**
     * There are three cases: with nothing playing, tapping row 0 starts row 0; tapping the playing
     * row stops it; any other tap clears the old row's flag, redraws that row and starts the new
     * one. For example, with row 2 playing, tapping row 5 clears row 2, refreshes it and sets
     * playingPosition to 5. Tapping row 5 again stops it and resets playingPosition to 0. With
     * nothing playing, tapping row 3 takes the third case and clears row 0's flag first.
     */
    private fun togglePlayback(holder: FavouriteSoundViewHolder, position: Int, soundItem: CategorySoundListResponse.DataBean.SoundListBean) {
        try {
            if (position == 0 && !playing) {
                updatePlayAnimation(true, holder)
                items!![position].isPlaying = true
                listener.onSoundClicked(soundItem)
                playing = true
                holder.selectSound.setVisibility(View.VISIBLE)
                playingPosition = 0

                holder.songTitle.setSelected(true)
                holder.soundDesc.setSelected(true)
            } else if (position == playingPosition) {
                items!![playingPosition].isPlaying = false
                playingPosition = 0
                playing = false
                holder.selectSound.setVisibility(View.GONE)
                updatePlayAnimation(false, holder)
                // Stopping is reported through onSoundsError, and no separate stop callback is
                // made here.
                listener.onSoundsError()
                holder.songTitle.setSelected(false)
                holder.soundDesc.setSelected(false)
            } else {
                items!![playingPosition].isPlaying = false
                notifyItemChanged(playingPosition)
                playingPosition = position
                updatePlayAnimation(true, holder)
                items!![position].isPlaying = true
                listener.onSoundClicked(soundItem)
                holder.selectSound.setVisibility(View.VISIBLE)
                playing = true
                holder.songTitle.setSelected(true)
                holder.soundDesc.setSelected(true)
            }
        } catch (e: Exception) {
            Logger.logError("FavouriteSoundAdapter", e.toString())
        }
    }

}
