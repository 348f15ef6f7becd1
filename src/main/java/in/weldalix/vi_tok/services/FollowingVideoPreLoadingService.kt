/*
 * Warms the app's shared video cache ahead of playback. onHandleIntent reads a parcelable list
 * stored under "home_data" and passes it to preloadList. preloadList removes the head item and
 * writes the first 200 KB of its content URL into the cache on an IO coroutine. It then calls
 * itself on the shortened list, so items are cached one after another until the list is empty and
 * stopSelf is called. The job from the latest launch is held in preloadJob so onDestroy can cancel
 * it. Exceptions are caught and dropped at each level.
 */
package `in`.weldalix.vi_tok.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import `in`.weldalix.vi_tok.application.WakauApplication
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FollowingVideoPreLoadingService : IntentService(FollowingVideoPreLoadingService::class.java.simpleName) {
    private var tag=FollowingVideoPreLoadingService::class.java.simpleName
    /**
     * Same list object that preloadList shrinks in place.
     */
    private var homeData: ArrayList<ContentListBean>?=null
    private var cache:SimpleCache?=null
    private lateinit var context: Context
    private var preloadJob: Job? = null

    override fun onHandleIntent(intent: Intent?) {
        try {
            context = applicationContext
            cache = WakauApplication.getInstance().getVideoCache()
            if (intent != null) {
                val bundle:Bundle?=intent.extras
                // A missing extras bundle or key leaves homeData null, so nothing is preloaded.
                homeData =bundle?.getParcelableArrayList("home_data")
                if (!homeData.isNullOrEmpty()){
                    preloadList(homeData)
                }
            }
        }catch (e: Exception){
        }
    }

    // Preloads the head of the list, then continues with the rest once it is cached
    private fun preloadList(f: ArrayList<ContentListBean>?) {
        try {
            var url: String?=null
            if (!f.isNullOrEmpty()) {
                url = f[0].getContentURL()
                f[0].get_id()
                // Removing the head advances the chain: for [a, b, c], this pass caches a and the
                // next pass sees [b, c].
                f.removeAt(0)
            } else {
                // An empty list leaves url null, so nothing is launched and the recursion ends
                // here.
                stopSelf()
            }

            // A null or blank URL on a non-empty list also launches nothing, so the items after it
            // are not reached.
            if (!url.isNullOrBlank()) {
                val bundleUri: Uri= Uri.parse(url)
                // Position 0 and length 204800 bytes, so only the opening part of each video is
                // cached.
                val dataSpec = DataSpec(bundleUri,0, (200 * 1024).toLong(),null)
                val progressListener = CacheWriter.ProgressListener { contentLength, bytesCached, newBytesCached -> onCacheProgress(contentLength,bytesCached,newBytesCached) }

                val dataSource: CacheDataSource = WakauApplication.getInstance().buildCacheDataSourceFactory().createDataSource()
                // preloadJob is replaced on every pass, so onDestroy cancels only the most recent
                // job.
                preloadJob = GlobalScope.launch(Dispatchers.IO) {
                    try {
                        cacheSource(dataSpec,dataSource, progressListener)
                        // Runs only after cacheSource returns. Since cacheSource catches its own
                        // errors, a failed item still moves on to the next one.
                        preloadList(f)
                    }catch (e: Exception){
                    }
                }
            }
        }catch (e: Exception){
        }
    }

    private fun onCacheProgress(contentLength: Long, bytesCached: Long, newBytesCached: Long) {
    }

    private fun cacheSource(dataSpec: DataSpec, dataSource: CacheDataSource, progressListener: CacheWriter.ProgressListener){
        try {
            val imageLoader = CacheWriter(dataSource, dataSpec, null,progressListener)
            // cache() blocks until the requested range is written, which keeps downloads
            // sequential.
            imageLoader.cache()
        }catch (e: Exception){
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        preloadJob?.cancel()
    }


}
