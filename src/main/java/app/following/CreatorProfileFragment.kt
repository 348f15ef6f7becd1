package app.following

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.callback.ItemActionCallback
import app.ui.attrs.ResourceIds
import com.jet.wakau.R
import kotlinx.coroutines.CoroutineScope

class CreatorProfileFragment : Fragment() {

	/**
	 * Highlights tab 0 or 1: that tab's icon takes the highlighted colour and its indicator shows,
	 * while the other tab is dimmed and its indicator hidden. Other indices change nothing.
	 */
	private class TabHighlightCoroutine(
		private val tabIndex: Int,
		private val fragment: CreatorProfileFragment
	) {

		suspend fun invokeOn(myScope: CoroutineScope) {
			when (tabIndex) {
				0 -> {
					// Skipped when the fragment has no activity, since the colours need a context.
					fragment.activity?.let { context ->
						(fragment.findCachedViewById(ResourceIds.firstTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.highlighted_text_color)))

						(fragment.findCachedViewById(ResourceIds.secondTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.un_highlighted_text_color)))

						fragment.findCachedViewById(ResourceIds.firstTabIndicator).visibility = View.VISIBLE
						fragment.findCachedViewById(ResourceIds.secondTabIndicator).visibility = View.INVISIBLE
					}
				}
				1 -> {
					fragment.activity?.let { context ->
						(fragment.findCachedViewById(ResourceIds.firstTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.un_highlighted_text_color)))

						(fragment.findCachedViewById(ResourceIds.secondTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.highlighted_text_color)))

						fragment.findCachedViewById(ResourceIds.firstTabIndicator).visibility = View.INVISIBLE
						fragment.findCachedViewById(ResourceIds.secondTabIndicator).visibility = View.VISIBLE
					}
				}
			}
		}
	}
	/**
	 * Both callbacks ignore the event. The internal constructor limits creation to this module.
	 */
	class NoOpCallbacks internal constructor() : ItemActionCallback {

		override fun onRefresh() {
			return
		}

		override fun onError() {
			return
		}
	}

}
