/*
 * Gives the inbox page two tap targets, one starting the notification list screen and one starting
 * the favourites screen. The fragment keeps no state of its own, so each tap only launches an
 * activity from the fragment's context.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.activity.NotificationListActivity

/**
 * Main page 3, the "inbox": opens the notification list and the favourites.
 */
class LibraryFragment : Fragment(R.layout.fragment_library) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.library_notifications).setOnClickListener {
            startActivity(Intent(requireContext(), NotificationListActivity::class.java))
        }
        view.findViewById<View>(R.id.library_favourites).setOnClickListener {
            startActivity(Intent(requireContext(), FavouriteActivity::class.java))
        }
    }

    companion object {
        @JvmStatic
        fun create(): LibraryFragment = LibraryFragment()
    }
}
