/*
 * Extension is text after the last dot: a.tar.gz gives gz.
 */
package app.io

import java.io.File

fun File.fileExtension(): String = this.name.substringAfterLast('.', "")
