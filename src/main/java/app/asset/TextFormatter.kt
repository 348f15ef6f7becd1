package app.asset

import app.photoalbum.FileTextReader
import com.google.gson.Gson
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import java.io.File
import java.util.Locale

/**
 * Reads an installed theme's description and formats durations for the theme screens.
 */
object TextFormatter {

    /**
     * Reads the theme description (info.json) from [path], which is the theme's folder or the file itself;
     * the folder becomes the model's folderPath, against which its shot sources and covers are resolved.
     * An unreadable description gives an empty model with only the folder set.
     */
    @JvmStatic
    fun readThemeModel(path: String?): ThemeShootingModel {
        val file = File(path ?: "")
        val info = if (file.isDirectory) File(file, "info.json") else file
        val text = FileTextReader.readFile(info.path)
        val model = (if (text.isNullOrEmpty()) null else Gson().fromJson(text, ThemeShootingModel::class.java))
            ?: ThemeShootingModel()
        model.folderPath = info.parent
        return model
    }

    /** Formats a duration in microseconds as minutes and seconds, e.g. 75,000,000 as "01:15". */
    @JvmStatic
    fun formatUsToString(us: Long): String {
        val seconds = us / 1_000_000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
