/*
 * Appends one element to an Appendable: through transform if given, directly for CharSequence,
 * null or Char, else via toString.
 */
@file:JvmMultifileClass
@file:JvmName("StringsKt")

package app.text

import java.io.IOException

@Throws(IOException::class)
fun Appendable.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
