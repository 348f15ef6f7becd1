/*
 * Warms the shared video cache with the opening bytes of each video in the intent's "home_data"
 * list. onHandleIntent reads the list and passes it to preloadVideos, which takes the head item
 * and launches an IO coroutine that caches its start through CacheWriter. That coroutine then
 * calls preloadVideos again on the shortened list, so the videos are fetched one after another.
 * Each step stores its coroutine in preloadJob, which onDestroy cancels, and every exception is
 * caught and dropped.
 */
package `in`.weldalix.vi_tok.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import `in`.weldalix.vi_tok.application.WakauApplication
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoPreLoadingService : IntentService(VideoPreLoadingService::class.java.simpleName) {
    private var tag = "VideoPreLoadingService"
    /**
     * Filled from the intent, then shrunk from the head by preloadVideos as each video is taken.
     */
    private var preloadVideos: ArrayList<ContentListBean>? = null
    private var context: Context? = null
    private var cacheManager: Cache? = null
    /**
     * Replaced by each new coroutine in the chain, so it refers to the most recent step.
     */
    private var preloadJob: Job? = null

    override fun onHandleIntent(intent: Intent?) {
        try {
            context = applicationContext
            cacheManager = WakauApplication.getInstance().getVideoCache()
            if(intent==null)return
            preloadVideos =
                intent.getExtras()?.getParcelableArrayList<ContentListBean>("home_data")
            if (preloadVideos != null && preloadVideos!!.isNotEmpty()) {
                this.preloadVideos(preloadVideos)
            }
        } catch (e: Exception) {
        }
    }

    private fun cacheData(
        dataSpec: DataSpec,
        dataSource: CacheDataSource,
        progressListener: CacheWriter.ProgressListener
    ) {
        try {
            // A failure here is swallowed so the next video still runs.
            val cacheWriter =
                CacheWriter(dataSource, dataSpec, null, progressListener)
            cacheWriter.cache()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        preloadJob?.cancel()
    }

    // Caches the start of the first video, then continues with the rest of the list
    private fun preloadVideos(preloadVideos: ArrayList<ContentListBean>?) {
        try {
            var videoURL: String? = null
            if (preloadVideos != null && preloadVideos.isNotEmpty()) {
                videoURL = preloadVideos[0].contentURL
                preloadVideos[0].get_id()
                // Removing the head lets the recursive call in the coroutine pick up the next
                // video; a list of three runs three caching steps and then reaches stopSelf.
                preloadVideos.removeAt(0)
            } else {
                stopSelf()
            }

            // A blank or missing URL launches nothing, so the chain ends at this item.
            if (!videoURL.isNullOrBlank()) {
                val uri = Uri.parse(videoURL)
                // Position 0 and length 1024 * 200 = 204,800 bytes, so only the first 200 KiB of
                // each video is cached.
                val dataSpec = DataSpec(uri, 0, (1024 * 200).toLong(), null)
                val progressListener =
                    CacheWriter.ProgressListener { requestLength, bytesAlreadyCached, newBytesCached ->
                        onCacheProgress(
                            requestLength,
                            bytesAlreadyCached,
                            newBytesCached
                        )
                    }

                val dataSource =
                    WakauApplication.getInstance().buildCacheDataSourceFactory().createDataSource()

                preloadJob = GlobalScope.launch(Dispatchers.IO) {
                    try {
                        cacheData(dataSpec, dataSource, progressListener)
                        preloadVideos(preloadVideos)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private companion object {
        private fun onCacheProgress(
            requestLength: Long,
            bytesAlreadyCached: Long,
            newBytesCached: Long
        ) {
        }
    }
}
