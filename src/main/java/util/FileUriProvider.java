package util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** A content URI for one of the app's own files, through the app's file provider. */
public final class FileUriProvider {

    private FileUriProvider() {
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.jet.wakau.provider", file);
    }
}
