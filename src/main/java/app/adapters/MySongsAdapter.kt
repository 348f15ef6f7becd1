/*
 * Lists albums, each row showing its artwork, title and name plus a nested song list built by
 * MySongsAdapter2, which also receives this adapter. Tapping a row's thumbnail downloads that
 * album one song at a time. Each finished file triggers the next request, and a single isLoading
 * flag shared by all rows blocks a second album download until the current one ends. playSong,
 * stopSong and setPlayingState keep one song playing across all nested lists using selectedHolder,
 * selectedPosition and isPlaying. They report each start and stop to the listener.
 */
package app.adapters

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.AudioModelCallback
import app.databinding.PersonalizedAlbumRowBinding
import app.download3.DownloadListener2
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MyPersonalizedSongsActivity
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAlbumDetailsModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File

class MySongsAdapter constructor(
    private val context: Context,
    private val listener: AudioModelCallback,
) : RecyclerView.Adapter<MySongsAdapter.SongViewHolder>() {
    /**
     * Backing list of albums; setSongs replaces it and addSongs appends to it, and every nested
     * adapter is given this same list.
     */
    private val songs = mutableListOf<MeriDhunAlbumDetailsModel>()
    private val prefs = Prefs(context)
    /**
     * Nested-list holder whose song was last started; it stays null until the first start and is
     * not cleared when playback stops.
     */
    private var selectedHolder: MySongsAdapter2.SongViewHolder? = null
    /**
     * Position of the playing song inside its nested list, reset to 0 whenever playback stops.
     */
    private var selectedPosition: Int = 0
    private var isPlaying = false
    private var currentPosition = 0
    /**
     * One flag for the whole adapter, not per row, so only one album can download at a time.
     */
    private var isLoading = false

    companion object {}

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {

        holder.bindAlbum(position)
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val binding = PersonalizedAlbumRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SongViewHolder(binding)
    }
    inner class SongViewHolder(val _binding: PersonalizedAlbumRowBinding): RecyclerView.ViewHolder(_binding.root),
            DownloadListener2 {
        /**
         * Replaced with a new nested adapter on every bind.
         */
        private var albumAdapter:MySongsAdapter2?=null
        /**
         * Number of songs finished so far, which is also the index of the next song to request.
         */
        private var downloadCount=0
        /**
         * Album row captured when the download starts, so onComplete keeps reading the same album.
         */
        private var downloadPosition=0
        /**
         * Captured at tap time so a later rebind that replaces albumAdapter does not redirect the
         * remaining downloads.
         */
        private var downloadAdapter:MySongsAdapter2?=null
        fun bindAlbum(position: Int){
            try {
                val album=songs[position]
                AppUtils.loadImageFit(
                    context,
                    _binding.soundIconThumb,
                    album.image,
                    R.drawable.ic_place_holder
                )
                _binding.run {
                    soundTitle.text = album.itemTitle
                    nameText.text=album.replaceName
                    // The nested adapter gets the row position, the whole album list and this
                    // outer adapter.
                    albumAdapter = MySongsAdapter2(context, listener,position,songs,this@MySongsAdapter)
                    albumAdapter?.setSongs(album.albumSongs)
                    val linearLayoutManager = LinearLayoutManager(context)
                    songsRecycler.layoutManager = linearLayoutManager
                    songsRecycler.adapter = albumAdapter
                }
                _binding.albumThumbImage.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        try {
                            // Any other context type falls to the else branch, where the cast
                            // throws ClassCastException; the catch below logs it.
                            if(context is MyPersonalizedSongsActivity && context.hasStoragePermission()) {
                                if (!isLoading()){
                                    // Starts from the album's first song, with index 0.
                                    downloadCount=0
                                    downloadPosition=position
                                    downloadAdapter=albumAdapter
                                    setLoading(true)
                                    // A null album title throws here, and the exception is logged
                                    // while isLoading stays true.
                                    downloadAdapter!!.downloadAlbum(album.itemTitle!!,_binding.songsRecycler,downloadCount,position,this@SongViewHolder)

                                }else{
                                    AppUtils.showToast(context,context.getString(R.string.download_album_in_progress))
                                }

                            }else{
                                ActivityCompat.requestPermissions(context as MyPersonalizedSongsActivity, arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE), 123)
                            }

                        }catch (e: java.lang.Exception){
                            Logger.logError("MySongsAdapter", e)
                        }
                    }

                })
                // Tapping the row shows or hides the album's song list
                _binding.root.setOnClickListener {
                    val visible=_binding.songsRecycler.visibility==View.VISIBLE
                    if (visible)
                    {
                        _binding.songsRecycler.visibility=View.GONE
                    }else{
                        _binding.songsRecycler.visibility=View.VISIBLE
                    }
                }
            }catch (e: Exception){
            Logger.logError("MySongsAdapter", e)

            }
        }

        /**
         * No further request is issued, so the album download stops, and clearing the flag lets
         * another album start.
         */
        override fun onError(message: String) {
            setLoading(false)
        }

        override fun onProgress(downloadProgress: Int) {
        }

        // The album's songs are downloaded one after another; each finished file starts the next one
        override fun onComplete(downloadedFile: File) {
            ++downloadCount
            // For an album of 3 songs, the completions raise the count to 1 and then 2, and each
            // requests the next index. The third completion makes it 3, which is not below 3, so
            // the toast is shown.
            if (downloadCount < songs[downloadPosition].albumSongs.size){
                setLoading(true)
                // Here this is the holder itself, so it keeps receiving callbacks for the rest of
                // the album.
                downloadAdapter!!.downloadAlbum(songs[downloadPosition].itemTitle!!,_binding.songsRecycler,downloadCount,downloadPosition,this)
            }else{
                AppUtils.showToast(
                    context,
                    "Album is downloaded, Follow the path ${
                        StorageUtils.getDownloadsAppDir(songs[downloadPosition].itemTitle,context).absolutePath
                    }"
                )

                setLoading(false)
            }
        }

    }


    /**
     * Starts a song when nothing plays, stops it when the same position is tapped again, and
     * otherwise switches. Stopping needs position to equal selectedPosition, which the start
     * branch sets to the started position.
     */
    fun playSong(holder: MySongsAdapter2.SongViewHolder, position: Int, audioVideoModel: MeriDhunAudioModel) {
        // Tapping a song in a different nested holder first stops the old one and clears
        // isPlaying, so the start branch below runs. For example, if song 2 plays in album A and
        // song 5 is tapped in album B, song 2 stops and song 5 starts.
        if (selectedHolder != null) {
            if (holder != selectedHolder) {
                selectedPosition = 0
                isPlaying = false
                selectedHolder!!.binding.addSoundLayout.visibility = View.GONE
                setPlayingState(false, selectedHolder!!)
                listener.onAudioError()

                selectedHolder!!.binding.soundTitle.isSelected = false
                selectedHolder!!.binding.soundTitle.isFocusable = false

            }
        }

        try {
            // Hidden first; setPlayingState shows it again for whichever state follows.
            holder.binding.songPlayAnimation.visibility = View.GONE
            currentPosition = position
            // Reached when nothing plays, including right after the block above stopped another
            // holder.
            if (!isPlaying) {
                selectedHolder = holder
                setPlayingState(true, holder)
                listener.onMeriDhunLoaded(audioVideoModel)
                isPlaying = true
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                selectedPosition = position

                holder.binding.soundTitle.isSelected = true
                holder.binding.soundTitle.isFocusable = true
            } else if (position == selectedPosition) {
                selectedPosition = 0
                isPlaying = false
                holder.binding.addSoundLayout.visibility = View.GONE
                setPlayingState(false, holder)
                listener.onAudioError()
                holder.binding.soundTitle.isSelected = false
                holder.binding.soundTitle.isFocusable = false
            } else {
                selectedHolder = holder
                // Reached with the same holder and a different position; the old selectedPosition
                // is refreshed before it is overwritten.
                notifyItemChanged(selectedPosition)
                selectedPosition = position
                setPlayingState(true, holder)
                listener.onMeriDhunLoaded(audioVideoModel)
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                isPlaying = true
                holder.binding.soundTitle.isSelected = true
                holder.binding.soundTitle.isFocusable = true
            }
        } catch (e: java.lang.Exception) {
            Logger.logError("MySongsAdapter", e)
        }
    }

    /**
     * Does nothing before the first start. Since selectedHolder is kept, a later playSong on that
     * holder takes the start branch because isPlaying is false.
     */
    fun stopSong(){
        try {
            if (selectedHolder!=null) {
                selectedPosition = 0
                isPlaying = false
                selectedHolder!!.binding.addSoundLayout.visibility = View.GONE
                setPlayingState(false, selectedHolder!!)
                listener.onAudioError()
                selectedHolder!!.binding.soundTitle.isSelected = false
                selectedHolder!!.binding.soundTitle.isFocusable = false
            }
        } catch (e: Exception) {
            Logger.logError("MySongsAdapter", e)
        }
    }

    fun setPlayingState(playing: Boolean, holder: MySongsAdapter2.SongViewHolder) {
        try {
            // The animation asset is reloaded on every call. When stopping, the view stays visible
            // and shows the play icon instead of the animation.
            holder.binding.songPlayAnimation.setAnimation("song_play_animation.json")
            if (playing) {
                holder.binding.addSoundLayout.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.playAnimation()
                holder.binding.songPlayAnimation.loop(true)
            } else {
                holder.binding.addSoundLayout.visibility = View.GONE
                holder.binding.songPlayAnimation.visibility = View.VISIBLE
                holder.binding.songPlayAnimation.cancelAnimation()
                holder.binding.songPlayAnimation.setImageResource(R.drawable.ic_play)
            }
        } catch (e: Exception) {
            Logger.logError("MySongsAdapter", e)
        }
    }
    /**
     * Called by row holders as album downloads start and end, and from outside through this public
     * method.
     */
    fun setLoading(loading:Boolean){
        isLoading=loading
    }
    /**
     * A null list leaves the current albums untouched; otherwise every row is rebound.
     */
    fun setSongs(list: List<MeriDhunAlbumDetailsModel>?) {
        try {
            list?.let {
                songs.clear()
                songs.addAll(list)
                notifyDataSetChanged()
            }

        }catch (e: Exception){
            Logger.logError("MySongsAdapter", e)
        }
    }

    /**
     * A null list throws on the force unwrap; the exception is logged and the list is left
     * unchanged.
     */
    fun addSongs(list: List<MeriDhunAlbumDetailsModel>?) {
        try {
            songs.addAll(list!!)
            notifyDataSetChanged()
        }catch (e: Exception){
            Logger.logError("MySongsAdapter", e)
        }
    }

    /**
     * Equals songs.size in every case, since a list size is never negative.
     */
    override fun getItemCount() = if (songs.size > 0) songs.size else 0

}
