/*
 * Loads a whole text file as a String, either from the app's bundled assets or from a filesystem
 * path. Both static methods catch every exception, print its stack trace and return null, so
 * callers must treat null as "could not read" rather than as an empty file.
 */
package app.photoalbum;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public abstract class FileTextReader {
    /**
     * Reads the asset line by line and joins the lines with no separator, so line breaks are
     * dropped: a two-line asset "a" and "b" comes back as "ab".
     */
    public static String readAsset(Context context, String fileName) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null)
                strBuilder.append(line);

            bufReader.close();
            inputStreamReader.close();

            return strBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null both when the path does not exist and when reading or decoding fails; the bytes
     * are decoded as UTF-8 with their line breaks kept.
     */
    public static String readFile(String filePath) {

        String fileContent = null;
        try {
            File file = new File(filePath);
            if (!file.exists())
                return null;

            // The file length is cast to int, and repeated read calls fill the buffer.
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                while (off < length && (n = in.read(bytes, off, length - off)) != -1)
                    off += n;
            } finally {
                in.close();
            }
            fileContent = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NvUtil", "Failed to read file: " + filePath);
        }
        return fileContent;

    }
}
