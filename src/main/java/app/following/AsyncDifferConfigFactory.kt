package app.following

import androidx.recyclerview.widget.e_2

/**
 * Each invocation builds a fresh config; nothing is shared between calls.
 */
object AsyncDifferConfigFactory : () -> e_2 {
    override fun invoke(): e_2 {
        val builder = e_2.a_2.a_3()
        builder.b(false)
        val build = builder.a()
        val config = e_2(build)
        return config
    }
}
