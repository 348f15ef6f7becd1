/*
 * Shows a tabbed pager of collections and saves a song the user picks, asking for storage or media
 * permission first when it is missing. onContentSelected stores the picked item in contentListBean
 * and calls requestMediaPermission. That method saves at once if hasStoragePermission holds, and
 * otherwise asks the system. onRequestPermissionsResult checks again and saves if access is now
 * granted. handlePendingContent chooses the save call from the item's contentDescription and then
 * clears the pending item, so each pick is saved at most once.
 */
package `in`.weldalix.vi_tok.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.adapters.CollectionPagerAdapter
import app.databinding.ActivityMyPersonalizedSongsBinding
import app.util.AppConstants
import app.util.StorageUtils
import com.google.android.material.tabs.TabLayoutMediator
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class MyPersonalizedSongsActivity : AppCompatActivity() {

    /**
     * The item waiting for permission; null means nothing is pending. A second pick before the
     * permission result replaces the first, and a denied request leaves it set until the next pick
     * overwrites it.
     */
    private var contentListBean: ContentListBean? = null
    private lateinit var binding: ActivityMyPersonalizedSongsBinding

    private fun setupTabs() {
        val collectionPagerAdapter = CollectionPagerAdapter(supportFragmentManager, lifecycle, this)
        binding.viewPager.adapter = collectionPagerAdapter

        // Tab labels come from the adapter's titles list by position, so that list needs an entry
        // for every page the adapter shows.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = collectionPagerAdapter.titles[position]
        }.attach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            STORAGE_REQUEST_CODE -> {
                // Grant state is read again instead of using grantResults. Below API 33 both
                // storage permissions must be granted, so a partial grant there saves nothing.
                if (hasStoragePermission()) {
                    handlePendingContent()
                }
            }
        }
    }

    private fun requestMediaPermission() {
        // Check if we already have permission
        if (hasStoragePermission()) {
            handlePendingContent()
            return
        }
        // Request permission based on Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, AppConstants.mediaPermissions,
                STORAGE_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                this, AppConstants.storagePermissions,
                STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * From API 33 only READ_MEDIA_IMAGES is checked. Below it, both WRITE_EXTERNAL_STORAGE and
     * READ_EXTERNAL_STORAGE must be granted.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ - check new media permissions
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 12 and below - check old storage permissions
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun handlePendingContent() {
        // A contentDescription other than "single" or "album" saves nothing, but the pending item
        // is still cleared below.
        contentListBean?.let { bean ->
            if (bean.contentDescription == "single") {
                StorageUtils.saveSongToDownloads(
                    bean.contentURL,
                    this
                )
            } else if(bean.contentDescription== "album") {
                StorageUtils.saveSongToFolder(
                    bean.channelName,
                    bean.contentURL,
                    this
                )
            }
            // Cleared so that a later permission result cannot save the same item again.
            contentListBean = null
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyPersonalizedSongsBinding.inflate(LayoutInflater.from(this@MyPersonalizedSongsActivity))
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setupTabs()
        bindClickListeners()

    }
    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener {
            finish()
        }

    }

    fun onContentSelected(item: ContentListBean) {
        contentListBean = item
        requestMediaPermission()

    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult; results with any other request code are ignored.
         */
        private const val STORAGE_REQUEST_CODE = 2
    }
}
