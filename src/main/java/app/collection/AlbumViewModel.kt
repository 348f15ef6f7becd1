/*
 * Loads personalized albums page by page into LiveData, checks the camera, audio and storage
 * permissions before handing an audio model to a callback, and drives one ExoPlayer for looping
 * playback. loadAlbums uses the page fields and isLoading as a guard, so only one request runs at
 * a time and the same page is not asked for twice in a row. The success callback stores the new
 * page numbers before it publishes the list. The player is built lazily by startPlayback and
 * paused by pausePlayback. It must be freed with releasePlayer, which sets it to null so that the
 * next start builds a new one.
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

import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAlbumDetailsModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunAlbumResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel

import network.AlbumCallback

import app.callback.ItemActionCallback
import app.callback.AudioModelCallback

class AlbumViewModel (private val apiManager: MeridhunApiManager): ViewModel() {
    /**
     * Set before a request goes out and cleared in both callback branches, so a call to loadAlbums
     * while a request is pending does nothing.
     */
    private var isLoading: Boolean = false
    /**
     * The page cursor starts at current 0, next 1 and last 1, so the first loadAlbums call passes
     * the guard and asks for page 1; after each success all three values come from the response.
     */
    private var currentPage: Int = 0
    private var nextPage: Int = 1
    private var lastPage: Int = 1
    /**
     * Created by the first startPlayback and set back to null by releasePlayer; null means no
     * player exists.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Posted true only when page 1 is requested and false when any request finishes, so a loading
     * indicator tied to it shows for the first page only.
     */
    private var loadingLiveData = MutableLiveData<Boolean>()
    private val albumsLiveData = MutableLiveData<List<MeriDhunAlbumDetailsModel>>()

    /**
     * Starts as an empty list, so observers get a non-null value before the first page arrives.
     */
    init {
        albumsLiveData.value = emptyList()
    }

    /**
     * Example: with current 1, next 2 and last 3 the guard passes and page 2 is requested; if next
     * is 0, next equals current, next is above last, or a request is in flight, the call returns
     * without doing anything.
     */
    fun loadAlbums() {
        // a page of 0 means there is no further page to load
        if (nextPage != 0 && currentPage != nextPage && nextPage <= lastPage && !isLoading) {
            isLoading = true
            if (nextPage == 1) {
                loadingLiveData.postValue(true)
            }
            // The callback runs later, and until it does, isLoading keeps further calls out.
            apiManager.getPersonalizedAlbums(nextPage,object : AlbumCallback{
                override fun onSuccess(response: MeridhunAlbumResponse, tag: Int) {
                    isLoading = false
                    getLoadingState().postValue(false)
                    // The page numbers are stored before the list is published, so an observer
                    // that reacts to the new list by calling loadAlbums already sees the advanced
                    // cursor.
                    setCurrentPage(response.currentPage)
                    setNextPage(response.nextPage)
                    setLastPage(response.lastPage)
                    setAlbums(response.data)
                }

                // On failure the cursor is left as it was, so the next loadAlbums call asks for
                // the same page again.
                override fun onFailure(errorMsg: String, tag: Int) {
                    isLoading = false
                    getLoadingState().postValue(false)
                }

            })
        }
    }

    fun getAlbums(): LiveData<List<MeriDhunAlbumDetailsModel>> = albumsLiveData

    /**
     * Returns the mutable object itself, which is how the callbacks above post to it.
     */
    fun getLoadingState(): MutableLiveData<Boolean> { return loadingLiveData }

    /**
     * On Android 13 (TIRAMISU) and later only the camera and microphone are checked; below that,
     * external storage read and write are also required. Returns true only if every checked
     * permission is granted.
     */
    fun hasPermissions(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(context,
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        else ContextCompat.checkSelfPermission(context,
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * If all permissions are granted, a non-null model goes to listener.onAudioLoaded and a null
     * model is ignored. Otherwise a consent dialog appears when
     * shouldShowRequestPermissionRationale is false for at least one needed permission, which the
     * platform reports when the permission was never asked for or was denied without further
     * prompts. Any exception is logged, not thrown.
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
                                        // Builds a package URI for this app so that the settings
                                        // screen opens on its details page; the result returns to
                                        // the Activity with request code 13.
                                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", context.getPackageName(), null)
                                        intent.data = uri
                                        context.startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        try { Logger.logException("MySongsViewModel",e) } catch (e1: Exception) {
                                            Logger.logException("MySongsViewModel",e1) }
                                    }
                                }
                            })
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
                                            Logger.logException("MySongsViewModel",e1) }
                                    }
                                }
                            })
                    }
                }
            } else { model?.let { listener.onAudioLoaded(it) } }
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    /**
     * Only the first call after creation or release builds a player, and it uses this call's
     * mediaFileName; while a player exists, later calls only resume it and ignore the argument.
     */
    fun startPlayback(audioVideoModel: MeriDhunAudioModel, context: Context) {
        try {
            if (player == null) {
                val exoplayerBuilder = SimpleExoPlayer.Builder(context)
                player = exoplayerBuilder.build()
                val MEDIA_URL = Uri.parse(audioVideoModel.mediaFileName)
                // The second argument is the user agent sent with HTTP requests, here the app
                // name.
                val dataSourceFactory = DefaultDataSourceFactory(context,
                    context.getString(R.string.app_name))
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(DefaultExtractorsFactory()).createMediaSource(
                    MEDIA_URL)
                // Prepares with the position reset but the state kept, then seeks to the start,
                // plays as soon as the player is ready, and loops the single item with
                // REPEAT_MODE_ONE.
                player!!.prepare(mediaSource, true, false)
                player!!.seekTo(0)
                player!!.setPlayWhenReady(true)
                player!!.setRepeatMode(Player.REPEAT_MODE_ONE)
            } else { player!!.setPlayWhenReady(true) }
        } catch (e: Exception) { Logger.logException("MySongsViewModel",e) }
    }

    /**
     * Does nothing if no player exists or it is not playing; the player is kept so that
     * startPlayback can resume it.
     */
    fun pausePlayback() {
        try { if (player != null) { if (player!!.isPlaying()) { player!!.setPlayWhenReady(false) } } } catch (e: Exception) {
            Logger.logException("MySongsViewModel",e) }
    }

    /**
     * Stops with a reset, frees the player's resources and clears the field; after this,
     * startPlayback builds a new player from its argument.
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

    /**
     * The page setters are called from the success callback; a next page of 0 stops further
     * loading.
     */
    fun setCurrentPage(currentPage: Int) { this.currentPage = currentPage }

    fun setNextPage(nextPage: Int) { this.nextPage = nextPage }

    fun setLastPage(lastPage: Int) { this.lastPage = lastPage }

    fun setAlbums(albumsList: List<MeriDhunAlbumDetailsModel>) { albumsLiveData.value = albumsList }

    companion object
}
