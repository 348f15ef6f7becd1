/*
 * Shows the songs of one album as RecyclerView rows and gets each song's audio file, either to
 * hand it to a listener for selection or to share it. Play state and the loading indicator are
 * passed to the parent album adapter, so this adapter holds only the song list, which setSongs
 * replaces wholesale before a full redraw. For a single row, the album's downloads folder is
 * checked first, then the app's external files folder, and ApkDownloader downloads the file only
 * when neither has it. downloadAlbum fetches one song per call into a named album folder and
 * reports to a listener from the caller, drawing progress on whichever holder shows that position
 * at each callback.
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
import app.databinding.AlbumSongRowBinding
import app.download3.ApkDownloader
import app.download3.DownloadListener2
import app.files.FileNameUtils
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MyPersonalizedSongsActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAlbumDetailsModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File

/**
 * Child adapter for the songs of albumList[albumPosition]; albumAdapter gets all play and loading
 * state changes, and myPersonalizedSongListener gets the selected audio once a local file exists.
 */
class MySongsAdapter2(
    private val context: Context,
    private val myPersonalizedSongListener: AudioModelCallback,
    private val albumPosition: Int,
    private val albumList: List<MeriDhunAlbumDetailsModel>,
    private val albumAdapter: MySongsAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty and is filled only by setSongs; bind, handleAction and downloadAlbum all index
     * it by adapter position.
     */
    private val songList = mutableListOf<MeriDhunAudioModel>()
    private val prefs = Prefs(context)
    private val TAG = "MySongsAdapter"
    /**
     * Last share sheet that shareFile found by the "shareContent" tag or created, kept between
     * calls.
     */
    private var currentFragment: ShareContentBottomSheet? = null

    /**
     * When true, tapping the add-sound area also plays the song after starting the
     * select-or-download action.
     */
    private var shareEnabled = false

    inner class SongViewHolder(val binding: AlbumSongRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills the row from songList[position] and wires three click targets; any exception, such
         * as an index past the list end, is logged and leaves the row partly bound.
         */
        fun bind(position: Int) {
            try {
                var song = songList[position]
                binding.soundTitle.text = song.itemTitle
                binding.soundDesc.text =
                    "${context.getString(R.string.movie_album)} : ${song.movie}"
                binding.soundTitle.isSelected = false
                binding.soundTitle.isFocusable = false
                AppUtils.loadImageFit(
                    context,
                    binding.soundIconThumb,
                    song.songImage,
                    R.drawable.ic_place_holder
                )
                // Holders are recycled, so the animation is hidden on every bind and
                // setPlayingState on the album adapter then sets this holder's playing look from
                // song.isPlaying.
                binding.songPlayAnimation.visibility = View.GONE
                if (song.isPlaying) {
                    albumAdapter.setPlayingState(true, this)
                } else {
                    albumAdapter.setPlayingState(false, this)
                }
                // The listeners read songList at the position captured here when they are clicked,
                // not when bind ran.
                binding.addSoundLayout.setOnClickListener {
                    val url = songList[position].mediaFileName
                    val name = songList[position].itemTitle!!
                    handleAction(url, name, "download")
                    if (shareEnabled) {
                        handleSongClick(this, position, song)
                    }
                }
                binding.ivShare.setOnClickListener {
                    val url = songList[position].mediaFileName
                    val name = songList[position].itemTitle!!
                    handleAction(url, name, "share")
                }
                // Tapping the row body marks the policy accepted before playing, so
                // getIsPolicyAccepted reads true after the first play from any row.
                binding.contentLayout.setOnClickListener {
                    if (!prefs.getIsPolicyAccepted()) {
                        prefs.setIsPolicyAccepted(true)
                    }
                    handleSongClick(this, position, song)
                }
                // Fall back to the album's replace name when the song has none
                if (song.replaceName == null) {
                    // The album's name is written into the song model itself, so later binds of
                    // the same object see it as the song's own replaceName.
                    if (!albumList[albumPosition].replaceName.isNullOrEmpty()) {
                        song.replaceName = albumList[albumPosition].replaceName
                    }
                }
                if (song.replaceName != null) {
                    binding.tvName.text =
                        "${context.getString(R.string.name)} : ${song.replaceName}"
                }
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Gets a local copy of the song and then shares it or hands it to the listener with
         * audioPath set to the local path. The file name is name plus the extension
         * FileNameUtils.getExtension returns for fileUrl, and it is looked for first in the
         * album's downloads folder, named after the album's itemTitle, then in the external files
         * folder, and downloaded only if neither holds it.
         */
        fun handleAction(fileUrl: String?, name: String, action: String) {
            if (fileUrl.isNullOrEmpty()) {
                AppUtils.showToast(
                    context,
                    context.getString(R.string.some_thing_went_wrong)
                )
                return
            }
            // Loading is set on the parent before any lookup; every path below clears it, and the
            // download path clears it in onError or onComplete.
            albumAdapter.setLoading(true)
            val albumDir =
                StorageUtils.getDownloadsAppDir(albumList[albumPosition].itemTitle, context)
            // A copy in the album folder wins over one in the external files folder.
            if (albumDir.exists() && File(
                    albumDir,
                    "${name}.${FileNameUtils.getExtension(fileUrl)}"
                ).exists()
            ) {
                AppUtils.showToast(
                    context,
                    "Song file is already exist, Follow the path ${albumDir.absolutePath}"
                )
                albumAdapter.setLoading(false)
                val albumFile = File(albumDir, "${name}.${FileNameUtils.getExtension(fileUrl)}")
                if (action == "share") {
                    shareFile(albumFile)
                } else if (action == "download") {
                    // The model comes from the holder's adapterPosition at call time rather than
                    // the position bound in bind.
                    val audioModel = toAudioVideoModel(songList[adapterPosition])
                    audioModel.audioPath = albumFile.absolutePath
                    myPersonalizedSongListener.onAudioSelected(audioModel)
                }
                return
            }
            // Single-row downloads land in the external files folder root, so the album-folder
            // check above only finds files that downloadAlbum put there.
            val file =
                File(
                    context.getExternalFilesDir(null),
                    "${name}.${FileNameUtils.getExtension(fileUrl)}"
                )
            if (file.exists()) {
                albumAdapter.setLoading(false)
                if (action == "share") {
                    shareFile(file)
                } else if (action == "download") {
                    val audioModel = toAudioVideoModel(songList[adapterPosition])
                    audioModel.audioPath = file.absolutePath
                    myPersonalizedSongListener.onAudioSelected(audioModel)
                }
            } else {
                // Share stays disabled while this row downloads and is re-enabled when it ends.
                val selectedModel =
                    if (action == "download") toAudioVideoModel(songList[adapterPosition]) else null
                binding.ivShare.isEnabled = false
                binding.layProgress.visibility = View.VISIBLE
                val apkDownloader = ApkDownloader()
                apkDownloader.name = name
                apkDownloader.url = fileUrl
                // The context is cast to Activity here, so this adapter must be built with an
                // Activity context.
                apkDownloader.download(
                    file,
                    apkDownloader,
                    context as Activity,
                    object : DownloadListener2 {
                        // Only the row and loading UI are reset; no toast is shown and the
                        // listener is not called.
                        override fun onError(message: String) {
                            albumAdapter.setLoading(false)
                            binding.ivShare.isEnabled = true
                            binding.layProgress.visibility = View.GONE
                        }

                        override fun onProgress(progress: Int) {
                            binding.progressBar.progress = progress
                            binding.tvProgress.text =
                                progress.toString() + "%"
                        }

                        override fun onComplete(downloadedFile: File) {
                            albumAdapter.setLoading(false)
                            binding.ivShare.isEnabled = true
                            binding.layProgress.visibility = View.GONE
                            binding.progressBar.progress = 0
                            binding.tvProgress.text = ""

                            // Sharing uses the target file passed to download, while selection
                            // uses the path of downloadedFile.
                            if (action == "share") {
                                shareFile(file)
                            } else if (action == "download" && selectedModel != null) {
                                selectedModel.audioPath = downloadedFile.absolutePath
                                myPersonalizedSongListener.onAudioSelected(selectedModel)
                            }
                        }
                    })
            }
        }

    }

    /**
     * Gets one song, songList[position], into a folder named albumName. pos indexes albumList to
     * read the album's song count, while position indexes songList and the RecyclerView.
     * mainDownloadListener gets onError for an empty URL or a complete album, and onComplete with
     * the file when it already exists or finishes downloading.
     */
    fun downloadAlbum(
        albumName: String,
        recyclerView: RecyclerView,
        position: Int,
        pos: Int,
        mainDownloadListener: DownloadListener2
    ) {
        val action = "download"
        // The holder is null when the row is off screen; the download still runs, and the row UI
        // is updated only while a SongViewHolder shows this position.
        var holder = findViewHolder(recyclerView, position)
        val song = songList[position]
        val url = song.mediaFileName
        val itemTitle = song.itemTitle!!
        if (url.isNullOrEmpty()) {
            AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
            mainDownloadListener.onError(context.getString(R.string.some_thing_went_wrong))
            return
        }
        // The folder is created before the count check, so a new album reaches that check with an
        // empty folder.
        val albumDir = StorageUtils.getDownloadsAppDir(albumName, context)
        if (!albumDir.exists()) {
            albumDir.mkdirs()
        }
        val file = File(albumDir, "$itemTitle.${FileNameUtils.getExtension(url)}")
        // Every song of the album is already in its folder
        if (albumDir.exists()) {
            // Completeness is judged by entry count alone: an album with 10 songs and a folder
            // holding 10 entries counts as done, and the caller gets onError with an empty
            // message.
            if (albumDir.list().size == albumList[pos].albumSongs.size) {
                mainDownloadListener.onError("")
                AppUtils.showToast(
                    context,
                    "Album already exist, Follow the path ${albumDir.absolutePath}"
                )
                return
            }
        }
        // A song whose file is already present is reported through onComplete in the else branch
        // with no download.
        if (!file.exists()) {
            if (holder == null) {
                holder = findViewHolder(recyclerView, position)
            }
            val songHolder = holder
            if (songHolder is SongViewHolder) {
                songHolder.binding.ivShare.isEnabled = false
                songHolder.binding.layProgress.visibility = View.VISIBLE
            }
            val apkDownloader = ApkDownloader()
            apkDownloader.name = itemTitle
            apkDownloader.url = url
            apkDownloader.download(
                file,
                apkDownloader,
                context as Activity,
                object : DownloadListener2 {
                    override fun onError(message: String) {
                        // Each callback finds the holder again, since the row may scroll or be
                        // recycled mid-download; currentHolder clears the progress UI from the old
                        // holder when it no longer shows this position.
                        holder = currentHolder(recyclerView, position, holder)
                        val current = holder
                        if (current is SongViewHolder) {
                            current.binding.ivShare.isEnabled = true
                            current.binding.layProgress.visibility = View.GONE
                        }
                        mainDownloadListener.onError(message)
                    }

                    override fun onProgress(progress: Int) {
                        holder = currentHolder(recyclerView, position, holder)
                        val current = holder
                        if (current is SongViewHolder) {
                            Logger.debug(TAG, "progress-> $progress")
                            current.binding.ivShare.isEnabled = false
                            current.binding.layProgress.visibility = View.VISIBLE
                            current.binding.progressBar.progress =
                                progress
                            current.binding.tvProgress.text =
                                progress.toString() + "%"
                        }
                    }

                    override fun onComplete(downloadedFile: File) {
                        holder = currentHolder(recyclerView, position, holder)
                        val current = holder
                        if (current is SongViewHolder) {
                            current.binding.ivShare.isEnabled = true
                            current.binding.layProgress.visibility = View.GONE
                            current.binding.progressBar.progress = 0
                            current.binding.tvProgress.text = ""
                        }
                        if (action == "share") {
                            shareFile(file)
                        } else if (action == "download") {
                            val audioModel = toAudioVideoModel(songList[position])
                            audioModel.audioPath = downloadedFile.absolutePath
                            // The listener gets the target file object rather than downloadedFile.
                            mainDownloadListener.onComplete(file)
                        }
                    }
                })
        } else {
            if (file.exists()) {
                mainDownloadListener.onComplete(file)
            }
        }
    }

    fun findViewHolder(recyclerView: RecyclerView, position: Int): RecyclerView.ViewHolder? {
        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    /**
     * Returns the holder now at position, or null if none, and resets the progress UI on previous
     * when it is a different holder. For example, if the holder showing position 3 is reused for
     * position 9, the next callback for position 3 clears its bar so position 9 does not show
     * another song's progress.
     */
    private fun currentHolder(
        recyclerView: RecyclerView,
        position: Int,
        previous: RecyclerView.ViewHolder?
    ): RecyclerView.ViewHolder? {
        val current = findViewHolder(recyclerView, position)
        if (previous is SongViewHolder && previous !== current) {
            previous.binding.ivShare.isEnabled = true
            previous.binding.layProgress.visibility = View.GONE
            previous.binding.progressBar.progress = 0
            previous.binding.tvProgress.text = ""
        }
        return current
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val binding =
            AlbumSongRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates SongViewHolder, so the cast holds for every holder
        // this adapter binds.
        bindHolder(holder as SongViewHolder, position)
    }

    fun bindHolder(holder: SongViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Wraps the file's absolute path with the device id and the album title in a ContentListBean
     * and shows a ShareContentBottomSheet on the host activity. The context must be a
     * MyPersonalizedSongsActivity or the cast throws and is logged. A sheet already held under
     * "shareContent" is reused with its earlier content and is shown only when it is neither added
     * nor visible.
     */
    fun shareFile(file: File) {
        try {
            val contentListBean = ContentListBean()
            contentListBean.setUserCode(prefs.deviceId)
            contentListBean.setContentURL(file.absolutePath)
            contentListBean.setContentDescription("album")
            contentListBean.channelName = albumList[albumPosition].itemTitle
            val davActivity: MyPersonalizedSongsActivity = context as MyPersonalizedSongsActivity
            currentFragment = davActivity.supportFragmentManager
                .findFragmentByTag("shareContent") as ShareContentBottomSheet?
            if (currentFragment == null) {
                currentFragment =
                    ShareContentBottomSheet.newInstance(contentListBean, "CameraPreviewActivity")
            }
            if (currentFragment?.isAdded() == false && currentFragment?.isVisible() == false) {
                currentFragment?.show(davActivity.supportFragmentManager, "shareContent")
            }
        } catch (e: Exception) {
            Logger.error("CameraPreviewActivity", e)
        }
    }

    override fun getItemCount(): Int = songList.size

    fun handleSongClick(
        holder: SongViewHolder,
        position: Int,
        audioVideoModel: MeriDhunAudioModel
    ) {
        albumAdapter.playSong(holder, position, audioVideoModel)
    }

    /**
     * A null argument leaves the current list as it is; otherwise the list is replaced and every
     * row is rebound.
     */
    fun setSongs(songs: List<MeriDhunAudioModel>?) {
        songs?.let {
            try {
                songList.clear()
                songList.addAll(it)
                notifyDataSetChanged()
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }
    }

    /**
     * audioPath starts as the remote mediaFileName; each caller in this adapter overwrites it with
     * a local file path before onAudioSelected.
     */
    private fun toAudioVideoModel(meriDhunAudioModel: MeriDhunAudioModel): AudioVideoModel {
        return AudioVideoModel().apply {
            thumbnailId = meriDhunAudioModel.songImage
            audioTitle = meriDhunAudioModel.itemTitle
            audioPath = meriDhunAudioModel.mediaFileName
        }
    }
}
