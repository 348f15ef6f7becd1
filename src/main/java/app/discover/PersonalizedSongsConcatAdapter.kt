/*
 * Shows one Discover row holding a two-column grid of personalized sounds taken from
 * DiscoverViewModel. The outer adapter always reports one item, and its holder feeds
 * personalizedList into a TrendingMusicAdapter and handles that adapter's callbacks to preview,
 * select or download a sound. Playback is coordinated through the view model: attaching and
 * detaching the row stop preview playback, and the holder's observer on soundLiveData stops it
 * again whenever the flag turns false. Selecting a sound either opens the audio trimmer with a
 * previously downloaded file or starts a download and records the sound's details on the view
 * model's model.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TrendingMusicAdapter
import app.analytics.MusicDiscoverEvents
import app.callback.BooleanCallback
import app.callback.SoundListCallback2
import app.collection.DiscoverViewModel
import app.databinding.TrendingPersonalizedSongBinding
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.SoundCategoryActivity
import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse.DataBean
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import java.io.File
import java.io.IOException

class PersonalizedSongsConcatAdapter(
    val context: Context,
    val discoverViewModel: DiscoverViewModel
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Heading text applied on every bind, so setSelectedName has to run before binding for the
     * name to appear; until then the heading is blank.
     */
    private var selectedName = ""
    /**
     * Starts loading as soon as the adapter is built if the view model has no sounds yet; bindView
     * repeats the same check.
     */
    init { if(discoverViewModel.personalizedList.isEmpty()) {
        discoverViewModel.loadPersonalizedSounds(this) } }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Registering here re-arms the observer after a detach; since it is the same instance that
        // init registered, LiveData keeps a single registration for it.
        try { if(holder is PersonalizedSongViewHolder) {
                holder.adapter.stopPlayback()
                holder.adapter.setAutoPlay(false)
                discoverViewModel.soundLiveData.observeForever(holder.soundObserver)
        } } catch (e: Exception){ Logger.logException("PersonalizedSongsConcatAdapter", e) }
    }
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Leaving the screen stops the grid's playback and frees the view model's player. The
        // observer is then dropped so the detached row no longer reacts to the flag.
        try { if(holder is PersonalizedSongViewHolder) {
                holder.adapter.stopPlayback()
                holder.adapter.setAutoPlay(false)
                discoverViewModel.releasePlayer()
                discoverViewModel.soundLiveData.removeObserver(holder.soundObserver)
        } } catch (e: Exception){ Logger.logException("PersonalizedSongsConcatAdapter", e) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): PersonalizedSongViewHolder {
        val binding = TrendingPersonalizedSongBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return PersonalizedSongViewHolder(binding)
    }
    fun setSelectedName(name: String) { selectedName = name }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PersonalizedSongViewHolder) {  holder.bindView() }
    }
    override fun getItemCount(): Int = 1
    override fun getItemViewType(position: Int): Int = PERSONALIZED_MUSIC_VIEW_TYPE


    inner class PersonalizedSongViewHolder(private val binding: TrendingPersonalizedSongBinding):
        RecyclerView.ViewHolder(binding.root), SoundListCallback2, View.OnClickListener, BooleanCallback{
        val adapter = TrendingMusicAdapter(context, this, this)
        private val prefs= Prefs(context)
        /**
         * Only an explicit false stops playback; true or null leaves it running.
         */
        val soundObserver = Observer<Any?> { onFlagChanged(it as Boolean?) }

        init {
            binding.viewAllLayout.setOnClickListener(this)
            discoverViewModel.soundLiveData.observeForever(soundObserver)
        }

        private fun onFlagChanged(doPlay: Boolean?) {
            if(doPlay==false) { adapter.stopPlayback() }
        }

        /**
         * Shows sounds that are already loaded, or starts loading them when the list is empty; the
         * layout manager and adapter are attached again on every bind.
         */
        fun bindView() {
            if(discoverViewModel.personalizedList.isEmpty()) {
                discoverViewModel.loadPersonalizedSounds(this)
            } else { adapter.setSounds(discoverViewModel.personalizedList) }
            val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL,false)
            binding.trendingPersonalizedRecyclerView.layoutManager = layoutManager
            binding.trendingPersonalizedRecyclerView.adapter = adapter
            binding.trendingPersonalizedRecyclerView.setHasFixedSize(true)
            binding.tvHeading.text = selectedName
        }
        private fun downloadAndSelectSound(soundListBean: DataBean.SoundListBean) {
            try {
                if (AppUtils.isNetworkAvailable(context)) {
                    // A fresh AudioVideoModel replaces the one on the shared view model, with an
                    // empty audio path, before the download is queued.
                    discoverViewModel.model = AudioVideoModel()
                    discoverViewModel.model.audioPath = ""
                    discoverViewModel.model.stringAudioId = soundListBean._id
                    try {
                        // An id that isn't numeric, such as "abc", fails to parse and gets the
                        // current time in milliseconds as its albumId instead.
                        discoverViewModel.model.albumId = soundListBean._id.toLong()
                    } catch (e: Exception) {
                        Logger.logMessage("PersonalizedSongsConcatAdapter","id is not long$e")
                        discoverViewModel.model.albumId = System.currentTimeMillis()
                    }
                    discoverViewModel.model.audioDisplayName = soundListBean.soundName
                    discoverViewModel.model.audioArtist = soundListBean.artistName
                    discoverViewModel.model.audioTitle = soundListBean.soundName
                    discoverViewModel.model.thumbnailId = soundListBean.thumbnailImage
                    discoverViewModel.model.audioCategoryName = soundListBean.audioCategoryName
                    discoverViewModel.model.audioCategoryID = soundListBean.audioCategoryId
                    // The file is named after the sound id plus ".mp3" and goes to the download
                    // manager's default directory. An IOException from startTask is only logged,
                    // and the model stays set on the view model.
                    val downloadId = discoverViewModel.downloadManager.addDownloadToDefaultDir(
                        soundListBean._id + ".mp3", soundListBean.sourceURL, 1, true, true)
                    try { discoverViewModel.downloadManager.startTask(downloadId) }
                    catch (e: IOException){
                        Logger.logMessage("PersonalizedSongsConcatAdapter", "sound Download error: $e") }
                } else { AppUtils.showToast(context, context.getString(R.string.no_internet_connection)) }
            }catch (e: Exception){ Logger.logException("PersonalizedSongsConcatAdapter", e) }
        }
        /**
         * Any previous player is released before the clicked sound plays; a null item fails at
         * item!! and is only logged.
         */
        override fun onSoundClicked(item: DataBean.SoundListBean?) {
            try {
                discoverViewModel.releasePlayer()
                discoverViewModel.playAudio(item!!, context)
            } catch (e:Exception){ Logger.logException("PersonalizedSongsConcatAdapter", e) }
        }
        override fun onSoundPlayed(item: DataBean.SoundListBean?, position: Int) {}
        override fun onEmpty() {}
        override fun onCompleted() {
            try { discoverViewModel.pauseAudio() }
            catch (e:Exception){ Logger.logException("PersonalizedSongsConcatAdapter", e) }
        }
        override fun onResult(doPlay: Boolean) { discoverViewModel.setCallbackFlag(doPlay) }
        override fun onSoundAction(item: DataBean.SoundListBean?, position: Int) {
            try {
                val sessionMap = discoverViewModel.sessionManager.getDownloadedAudioMap()
                // A session-map hit opens the trimmer only when its audio file exists; a hit with
                // an empty or missing path downloads again.
                if(sessionMap != null && sessionMap.containsKey(item!!._id)) {
                    // The stored value is cast without a null check, so a null entry throws and
                    // ends in the catch block's log.
                    val soundDetail: AudioVideoModel? =
                        sessionMap[item._id] as AudioVideoModel
                    soundDetail?.thumbnailId = item.thumbnailImage
                    if (!TextUtils.isEmpty(soundDetail?.audioPath)
                        && File(soundDetail?.audioPath.toString()).exists()) {
                        soundDetail?.audioPath?.let { source ->
                            AppUtils.getAudioDuration(context, source) }
                        // The trimmer receives the stored model, now carrying the clicked item's
                        // thumbnail, marked as coming from "Sound Category".
                        val intent = Intent(context, AudioTrimmerActivity::class.java)
                        intent.putExtra("audio_model", soundDetail)
                        intent.putExtra(AppConstants.fromTemplateKey, "Sound Category")
                        discoverViewModel.discoverCallBack.openIntent(intent)
                    } else { downloadAndSelectSound(item) }
                } else { downloadAndSelectSound(item!!) }
            } catch (e: Exception) { Logger.logException("PersonalizedSongsConcatAdapter", e) }
        }
        override fun onClick(view: View?){
            if(view == binding.viewAllLayout) {
                val intent = Intent(context, SoundCategoryActivity::class.java)
                // View all opens the category of the first sound in the list, passing its id, name
                // and duration. With an empty list the click does nothing and no analytics event
                // is sent.
                if(!discoverViewModel.personalizedList.isEmpty()) {
                    discoverViewModel.personalizedList[0].run {
                        intent.putExtra("sound_category_id", audioCategoryId)
                        intent.putExtra("sound_category_name", audioCategoryName)
                        intent.putExtra("video_length", duration)
                        intent.putExtra("sourceScreen", "Discover")
                        discoverViewModel.discoverCallBack.handleIntent(intent)
                        MusicDiscoverEvents.trackViewAllSongsClick(context, prefs.deviceId)
                }   }
            }
        }
        /**
         * Category loads are ignored by this holder; its sounds come from personalizedList.
         */
        override fun onCategorySoundsLoaded(response: CategorySoundListResponse?) {}
    }

    companion object {
        private const val PERSONALIZED_MUSIC_VIEW_TYPE = 9999
    }
}
