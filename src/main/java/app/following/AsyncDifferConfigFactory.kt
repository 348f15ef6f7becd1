/*
 * Builds a ConcatAdapter with view-type isolation turned off, so the child adapters' view-type ids
 * share one pool.
 */
package app.following

import androidx.recyclerview.widget.ConcatAdapter

object AsyncDifferConfigFactory : () -> ConcatAdapter {
    override fun invoke(): ConcatAdapter {
        val builder = ConcatAdapter.Config.Builder()
        builder.setIsolateViewTypes(false)
        return ConcatAdapter(builder.build())
    }
}
