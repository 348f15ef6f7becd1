/*
 * Loads personalized songs page by page into LiveData and handles the same permission check and
 * single looping ExoPlayer as the album screen's model. loadSongs sends at most one request at a
 * time, guarded by isLoading and the current, next and last page fields, which the success
 * callback updates from the response before it publishes the list. No loading-state LiveData is
 * exposed here, so callers see only the song list change. startPlayback creates the player lazily,
 * and releasePlayer must be called to free it, for example when the screen goes away.
 */
package app.collection

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jet.wakau.R

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player

import app.util.AppDialogUtils
import app.util.Logger

import api.MeridhunApiManager

import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunSongResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel

import network.SongCallback

import app.callback.ItemActionCallback
import app.callback.AudioModelCallback

class SongViewModel (private val apiManager: MeridhunApiManager): ViewModel() {
    /**
     * True from the moment a request is sent until either callback runs; while true, loadSongs
     * returns at once.
     */
    private var isLoading: Boolean = false
    /**
     * Initial values current 0, next 1 and last 1 let the first loadSongs call request page 1.
     */
    private var currentPage: Int = 0
    private var nextPage: Int = 1
    private var lastPage: Int = 1
    /**
     * Null until the first startPlayback and again after releasePlayer.
     */
    private var player: SimpleExoPlayer? = null
    private val songsLiveData = MutableLiveData<List<MeriDhunAudioModel>>()

    /**
     * An empty list is set at once, so observers never start from an unset value.
     */
    init {
        songsLiveData.value = emptyList() }

    /**
     * Example: after a response with current 2, next 3 and last 3 the next call asks for page 3; a
     * response with next 0 afterwards makes every later call a no-op.
     */
    fun loadSongs() {
        // a page of 0 means there is no further page to load
        if (nextPage != 0 && currentPage != nextPage && nextPage <= lastPage && !isLoading) {
            isLoading = true
            // The page comes from nextPage; the response decides the following page, not a local
            // increment.
            apiManager.getPersonalizedSongs(nextPage,object : SongCallback {
                override fun onSuccess(response: MeridhunSongResponse, tag: Int) {
                    isLoading = false
                    // The cursor is updated before setSongs, so anything triggered by the new list
                    // sees the advanced page.
                    setCurrentPage(response.currentPage)
                    setNextPage(response.nextPage)
                    setLastPage(response.lastPage)
                    setSongs(response.data) }

                // Only the flag is cleared; the cursor stays put, so a retry asks for the same
                // page.
                override fun onFailure(errorMsg: String, tag: Int) { isLoading = false }})
        }
    }

    fun getSongs(): LiveData<List<MeriDhunAudioModel>> { return songsLiveData }

    /**
     * From Android 13 (TIRAMISU) only the camera and microphone count; older versions also need
     * both external storage permissions, and every one checked must be granted.
     */
    fun hasPermissions(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(context,
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        else ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With permissions granted, a non-null model is handed to listener.onAudioLoaded. Without
     * them, the settings dialog shows when the platform would not show a rationale for at least
     * one needed permission, as happens before the first request or after a permanent denial.
     */
    fun requestPermissionsAndPlay(model: AudioVideoModel?, context: Activity, listener: AudioModelCallback) {
        try {
            if (!hasPermissions(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA) ||
                        !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.RECORD_AUDIO)) {
                        AppDialogUtils.showConsentDialog(context, context.getString(R.string.mandatory_permission),
                            context.getString(R.string.settings_permission),
                            context.getString(R.string.go_to_setting),
                            context.getString(R.string.cancel),
                            object : ItemActionCallback{
                                override fun onError() {}
                                override fun onRefresh() {
                                    try {
                                        // The intent opens this app's details page in system
                                        // settings, and its result comes back with request code
                                        // 13.
                                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", context.getPackageName(), null)
                                        intent.data = uri
                                        context.startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        try { Logger.logException("MySongsViewModel",e) } catch (e1: Exception) {
                                            Logger.logException("MySongsViewModel",e1) } }}})
                    }
                } else {
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA) ||
                        !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.RECORD_AUDIO) ||
                        !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppDialogUtils.showConsentDialog(context, context.getString(R.string.mandatory_permission),
                            context.getString(R.string.settings_permission),
                            context.getString(R.string.go_to_setting),
                            context.getString(R.string.cancel),
                            object : ItemActionCallback{
                                override fun onError() {}
                                override fun onRefresh() {
                                    try {
                                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", context.getPackageName(), null)
                                        intent.data = uri
                                        context.startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        try { Logger.logException("MySongsViewModel",e) } catch (e1: Exception) {
                                            Logger.logException("MySongsViewModel",e1) } }}})
                    }
                }
            } else { model?.let { listener.onAudioLoaded(it) }}
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    /**
     * The model is read only when a new player is built; if one already exists, the call resumes
     * it whatever model is passed.
     */
    fun startPlayback(audioVideoModel: MeriDhunAudioModel, context: Context) {
        try {
            if (player == null) {
                val exoplayerBuilder = SimpleExoPlayer.Builder(context)
                player = exoplayerBuilder.build()
                val MEDIA_URL = Uri.parse(audioVideoModel.mediaFileName)
                // The app name is used as the HTTP user agent for fetching the media.
                val dataSourceFactory = DefaultDataSourceFactory(context, context.getString(R.string.app_name))
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(DefaultExtractorsFactory()).createMediaSource(MEDIA_URL)
                // Position and repeat mode are set right after prepare, so the track starts at
                // zero and repeats endlessly until it is paused or released.
                player!!.prepare(mediaSource, true, false)
                player!!.seekTo(0)
                player!!.setPlayWhenReady(true)
                player!!.setRepeatMode(Player.REPEAT_MODE_ONE)
            } else { player!!.setPlayWhenReady(true) }
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    /**
     * A missing or idle player is left alone; pausing keeps the prepared media so that
     * startPlayback can resume.
     */
    fun pausePlayback() {
        try { if (player != null) { if (player!!.isPlaying()) { player!!.setPlayWhenReady(false) } }
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    /**
     * Must run before the model is discarded to free the player; clearing the field lets a later
     * startPlayback create a fresh player for a new song.
     */
    fun releasePlayer() {
        try {
            if (player != null) {
                if (player!!.isPlaying()) { player!!.setPlayWhenReady(false) }
                player!!.stop(true)
                player!!.release()
                player = null
            }
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    fun setCurrentPage(currentPage: Int) { this.currentPage = currentPage }

    /**
     * Set from each response; 0 means no further page and blocks loadSongs.
     */
    fun setNextPage(nextPage: Int) { this.nextPage = nextPage }

    fun setLastPage(lastPage: Int) { this.lastPage = lastPage }

    /**
     * Accepts null, which then becomes the LiveData value.
     */
    fun setSongs(songs: List<MeriDhunAudioModel>?) { songsLiveData.value = songs }

    companion object
}
