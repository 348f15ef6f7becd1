package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Files of the downloader, each named by a directory and a file name.
 */
public class Notifier {

    public static String getPath(String directory, String name) {
        return directory + File.separator + name;
    }

    public static File getFile(String directory, String name) {
        return new File(getPath(directory, name));
    }

    /**
     * 0 when the file does not exist.
     */
    public static long getFileLength(String directory, String name) {
        return getFile(directory, name).length();
    }

    public static boolean deleteFile(String directory, String name) {
        return getFile(directory, name).delete();
    }

    public static FileInputStream openInputStream(String directory, String name) throws FileNotFoundException {
        return new FileInputStream(getFile(directory, name));
    }
}
