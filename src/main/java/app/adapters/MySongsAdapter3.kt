/*
 * Shows a list of song previews in a RecyclerView and tracks which single row is playing, using
 * adapter-wide flags alongside each song's own isPlaying value. Tapping a row's content goes to
 * togglePlayback, which starts, stops or moves the preview and reports it through
 * AudioModelCallback. The download and share buttons both go through handleFile. It reuses a file
 * already in the app's external files directory or downloads it first, then either opens the share
 * sheet or hands a converted AudioVideoModel to the callback. Callers should call stopPlayback
 * when playback ends elsewhere, so the last touched row is redrawn as idle.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.AudioModelCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.MySongRowBinding
import app.download3.ApkDownloader
import app.download3.DownloadListener2
import app.files.FileNameUtils
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MyPersonalizedSongsActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File

class MySongsAdapter3(
    private val context: Context,
    private val myPersonalizedSongListener: AudioModelCallback
) :
    RecyclerView.Adapter<MySongsAdapter3.SongViewHolder>() {

    private val songs: MutableList<MeriDhunAudioModel> = mutableListOf()
    /**
     * Index of the row treated as selected; 0 doubles as the reset value after a stop, so row 0
     * and "no selection" share it.
     */
    private var selectedPosition = 0
    /**
     * Adapter-wide flag for whether a preview is running; row visuals on rebind come from
     * song.isPlaying instead.
     */
    private var isPlaying = false
    private var shareFragment: ShareContentBottomSheet? = null
    private val prefs: Prefs = Prefs(context)
    /**
     * Last position passed to togglePlayback, kept so stopPlayback knows which row to redraw.
     */
    private var position = 0

    fun setSongs(songs: List<MeriDhunAudioModel>?) {
        try {
            // A null list leaves the current contents untouched, while an empty list clears them.
            if (songs != null) {
                this.songs.clear()
                this.songs.addAll(songs)
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            Logger.logException("MySongsAdapter", e)
        }
    }

    fun addSongs(songsList: List<MeriDhunAudioModel>?) {
        try {
            // A null argument throws here; it is caught below and the list is left unchanged.
            this.songs.addAll(songsList!!)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.logException("MySongsAdapter", e)
        }
    }

    /**
     * Both branches make the animation view visible, so callers may hide it beforehand. Playing
     * loops the animation and shows the add-sound button; stopped cancels it, shows the play icon
     * and hides the button.
     */
    fun setPlaybackState(playing: Boolean, holder: SongViewHolder) {
        try {
            if (playing) {
                holder.binding.songPlayAnimation.setAnimation("song_play_animation.json")
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.playAnimation()
                holder.binding.songPlayAnimation.loop(true)
            } else {
                holder.binding.songPlayAnimation.setAnimation("song_play_animation.json")
                holder.binding.addSoundLayout.visibility = View.GONE
                holder.binding.songPlayAnimation.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.cancelAnimation()
                holder.binding.songPlayAnimation.setImageResource(R.drawable.ic_play)
            }
        } catch (e: Exception) {
            Logger.logException("MySongsAdapter", e)
        }
    }

    fun togglePlayback(
        holder: SongViewHolder,
        position: Int,
        audioVideoModel: MeriDhunAudioModel
    ) {
        try {
            holder.binding.songPlayAnimation.visibility = View.GONE
            this.position = position
            val soundTitle = holder.binding.soundTitle
            // Three cases: starting on row 0 while idle, tapping the selected row (stop), or any
            // other row (switch). For example, with row 2 playing, tapping row 5 redraws row 2 and
            // selects 5; tapping row 5 again stops it.
            if (position == 0 && !isPlaying) {
                setPlaybackState(true, holder)
                myPersonalizedSongListener.onMeriDhunLoaded(audioVideoModel)
                isPlaying = true
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                selectedPosition = 0
                soundTitle.isSelected = true
            } else if (position == selectedPosition) {
                selectedPosition = 0
                isPlaying = false
                holder.binding.addSoundLayout.visibility = View.GONE
                setPlaybackState(false, holder)
                // Stopping is reported through onAudioError, the only stop signal this callback
                // gets here.
                myPersonalizedSongListener.onAudioError()
                soundTitle.isSelected = false
                soundTitle.isFocusable = false
                // Returning early leaves the title unfocusable, so a stopped row's marquee does
                // not keep scrolling.
                return
            } else {
                // Redraws the previously selected row through bind, which resets it from that
                // song's stored state.
                notifyItemChanged(selectedPosition)
                selectedPosition = position
                setPlaybackState(true, holder)
                myPersonalizedSongListener.onMeriDhunLoaded(audioVideoModel)
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                isPlaying = true
                soundTitle.isSelected = true
            }
            soundTitle.isFocusable = true
        } catch (e: Exception) {
            Logger.logException("MySongsAdapter", e)
        }
    }

    fun stopPlayback() {
        try {
            // Rebinds the last touched row so its play animation and add-sound button reset before
            // the fields are cleared.
            notifyItemChanged(this.position)
            selectedPosition = 0
            isPlaying = false
            this.position = 0
        } catch (e: Exception) {
            Logger.logException("MySongsAdapter", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val binding: MySongRowBinding =
            MySongRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Always equals songs.size, since a size is never negative.
        return if (songs.size > 0) songs.size else 0
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class SongViewHolder(val binding: MySongRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        /**
         * The local file name is title plus order id plus the url's extension, e.g. title "Song",
         * id 7 and a url ending in .mp3 give "Song_7.mp3". Because an existing file is reused
         * without downloading, the same title and id always map to one cached file.
         */
        private fun handleFile(url: String?, songTitle: String, action: String, position: Int, id: Int?) {
            val name = songTitle + "_" + id
            // Strips embedded CRLF pairs from the url before the empty check and extension lookup.
            val url = url?.replace("\r\n", "")
            if (url.isNullOrEmpty()) {
                AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
                return
            }
            val file = File(
                context.getExternalFilesDir(null),
                name + "." + FileNameUtils.getExtension(url)
            )
            if (file.exists()) {
                if (action == "share") {
                    shareFile(file)
                } else if (action == "download") {
                    // Reads the song by the position captured at click time, not the holder's
                    // current adapterPosition.
                    val list: List<MeriDhunAudioModel> = songs
                    val audioVideoModel = convert(list[position])
                    audioVideoModel.audioPath = file.absolutePath
                    myPersonalizedSongListener.onAudioSelected(audioVideoModel)
                }
            } else {
                // Share stays disabled until the download completes or fails.
                binding.ivShare.isEnabled = false
                binding.layProgress.visibility = View.VISIBLE
                val apkDownloader = ApkDownloader()
                apkDownloader.name = name
                apkDownloader.url = url
                apkDownloader.download(
                    file,
                    apkDownloader,
                    context as Activity,
                    object : DownloadListener2 {
                        override fun onProgress(progress: Int) {
                            // The holder may be recycled for another row while the download runs,
                            // so views are only touched while it still shows the same position.
                            if (adapterPosition != position) return
                            binding.ivShare.isEnabled = false
                            binding.layProgress.visibility = View.VISIBLE
                            binding.progressBar.progress = progress
                            binding.tvProgress.text =
                                progress.toString() + "%"
                        }

                        override fun onError(message: String) {
                            // Deleting the partial file stops the next tap from treating it as
                            // complete and skipping the download.
                            file.delete()
                            if (adapterPosition == position) {
                                binding.ivShare.isEnabled = true
                                binding.layProgress.visibility = View.GONE
                                binding.progressBar.progress = 0
                                binding.tvProgress.text = ""
                            }
                            // The error toast is shown even if the row has scrolled away.
                            AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
                        }
                        override fun onComplete(downloadedFile: File) {
                            if (adapterPosition == position) {
                                binding.ivShare.isEnabled = true
                                binding.layProgress.visibility = View.GONE
                                binding.progressBar.progress = 0
                                binding.tvProgress.text = ""
                            }
                            // The share or select action runs regardless of whether the row is
                            // still visible.
                            if (action == "share") {
                                shareFile(file)
                            } else if (action == "download") {
                                val list: List<MeriDhunAudioModel> = songs
                                val audioVideoModel: AudioVideoModel =
                                    convert(list[position])
                                // Overrides the remote url set by convert with the path of the
                                // file that was just downloaded.
                                audioVideoModel.audioPath = downloadedFile.absolutePath
                                myPersonalizedSongListener.onAudioSelected(audioVideoModel)
                            }
                        }
                    })
            }
        }

        fun bind(position: Int) {
            try {
                // An out-of-range position throws here and is caught by the outer handler.
                val song = songs[position]
                try {
                    binding.soundTitle.text = song.itemTitle
                    binding.soundDesc.text =
                        context.getString(R.string.movie_album) + " : " + song.movie
                    // Every view is reset on each bind because holders are reused and may still
                    // carry another row's title focus or download progress.
                    binding.soundTitle.isSelected = false
                    binding.soundTitle.isFocusable = false
                    binding.ivShare.isEnabled = true
                    binding.layProgress.visibility = View.GONE
                    binding.progressBar.progress = 0
                    binding.tvProgress.text = ""
                    AppUtils.loadImageFit(
                        context,
                        binding.soundIconThumb,
                        song.songImage,
                        R.drawable.ic_place_holder
                    )
                    binding.songPlayAnimation.visibility = View.GONE
                    // The row's visual state comes from the model's isPlaying, not from the
                    // adapter's selectedPosition.
                    if (song.isPlaying) {
                        setPlaybackState(true, this)
                    } else {
                        setPlaybackState(false, this)
                    }
                    binding.addSoundLayout.setOnClickListener { view: View? ->
                        val mediaFileName = songs[position].mediaFileName
                        val itemTitle = songs[position].itemTitle
                        // Downloads or reuses the file, then passes it to onAudioSelected. A null
                        // itemTitle throws here and goes unhandled, since the click runs outside
                        // bind's try block.
                        handleFile(mediaFileName, itemTitle!!, "download", position, songs[position].orderID)
                        if (isPlaying) {
                            // With this row selected, togglePlayback takes its stop branch and
                            // ends the preview once the sound is picked.
                            togglePlayback(this, position, song)
                        }
                    }
                    binding.ivShare.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val mediaFileName = songs[position].mediaFileName
                            val itemTitle = songs[position].itemTitle
                            handleFile(mediaFileName, itemTitle!!, "share", position, song.orderID)
                        }
                    })
                    binding.contentLayout.setOnClickListener { v: View? ->
                        if (!prefs.isPolicyAccepted()) {
                            prefs.setPolicyAccepted(true)
                        }
                        togglePlayback(this, position, song)
                    }
                    // Keep only the value part of a "key:value" style name, without braces and quotes
                    if (!song.replaceName.isNullOrEmpty() && song.replaceName!!.contains(":")) {
                        song.replaceName =
                            song.replaceName!!.split(":")[1].replace("}", "")
                                .replace("\"", "")
                    }
                    binding.tvName.text =
                        context.getString(R.string.name) + " : " + song.replaceName
                } catch (e: Exception) {
                    Logger.logException("MySongsAdapter", e)
                }
            } catch (e: Exception) {
                Logger.logException("MySongsAdapter", e)
            }
        }
    }

    fun shareFile(file: File) {
        try {
            // The bean carries the local path rather than a remote url, with "single" as its
            // description.
            val contentListBean = ContentListBean()
            contentListBean.userCode = prefs.getDeviceId()
            contentListBean.contentURL = file.absolutePath
            contentListBean.contentDescription = "single"
            val fragmentShare = (context as MyPersonalizedSongsActivity)
                .supportFragmentManager
                .findFragmentByTag("shareContent")
            // Reuses a sheet already registered under the "shareContent" tag instead of creating a
            // second one.
            shareFragment = if (fragmentShare == null) {
                ShareContentBottomSheet.newInstance(
                    contentListBean,
                    "CameraPreviewActivity"
                )
            } else {
                fragmentShare as ShareContentBottomSheet
            }
            // Shows the sheet only when it is not already attached, so repeated taps do not add it
            // twice.
            if (!shareFragment!!.isAdded && !shareFragment!!.isVisible) {
                shareFragment!!.show(
                    context.supportFragmentManager,
                    "shareContent"
                )
            }
        } catch (e: Exception) {
            // Failures here, including a context that is not MyPersonalizedSongsActivity, are
            // logged under the CameraPreviewActivity tag.
            Logger.logException("CameraPreviewActivity", e)
        }
    }

    // Helper method to convert MeriDhunAudioModel to AudioVideoModel
    private fun convert(model: MeriDhunAudioModel): AudioVideoModel {
        val audioVideoModel = AudioVideoModel()
        audioVideoModel.thumbnailId = model.songImage
        audioVideoModel.audioTitle = model.itemTitle
        // Sets audioPath to the remote media url; both callers replace it with a local file path
        // before using the model.
        audioVideoModel.audioPath = model.mediaFileName
        return audioVideoModel
    }

    companion object
}
