/*
 * Copies everything from a readable channel into a file channel, using a stream loop on API 23 and
 * below and transferFrom above, then forces the data to storage. Both channels are closed
 * afterwards, even when the copy throws.
 */
package app.media2

import android.os.Build
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.nio.channels.ReadableByteChannel

@Throws(IOException::class)
internal fun copyChannel(inputChannel: ReadableByteChannel, outputChannel: FileChannel) {
    try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //stream-based copy on API 23 and below
            val inputStream: InputStream = Channels.newInputStream(inputChannel)
            val outputStream: OutputStream = Channels.newOutputStream(outputChannel)
            val buffer = ByteArray(4096)
            var length: Int
            while (inputStream.read(buffer).also { length = it } > 0) {
                outputStream.write(buffer, 0, length)
            }
        } else {
            outputChannel.transferFrom(inputChannel, 0, Long.MAX_VALUE)
        }
        // force(false) flushes file content but not necessarily its metadata.
        outputChannel.force(false)
    } finally {
        inputChannel.close()
        outputChannel.close()
    }
}
