package app.following

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The latest follow change made on a creator profile: (creator user code, follow status, followers count),
 * for the screens that show the same creator.
 */
object FollowStatusHolder {

    private val followStatus = MutableLiveData<Triple<String, Int, String>>()

    val status: LiveData<Triple<String, Int, String>>
        get() = followStatus

    fun postFollowStatus(change: Triple<String, Int, String>) {
        followStatus.postValue(change)
    }
}
