/*
 * Static text helpers: readFile loads a whole file as UTF-8 text, and pickTextByLocale picks one
 * half of a two-part string by region.
 */
package camera;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public abstract class CameraUtils {
    /**
     * 读取文本文件为长字符串
     */
    public static String readFile(String strFileName) {
        // The name is always resolved from the root. Any exception is logged and yields null
        // instead of propagating.
        String strFile = "/" + strFileName;
        String strMessage = null;
        try {
            File lngth = new File(strFile);
            byte[] data = new byte[(int) lngth.length()];
            FileInputStream fin = new FileInputStream(lngth);
            try {
                fin.read(data);
            } finally {
                fin.close();
            }
            strMessage = new String(data, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("CamUtils", "Failed to read file: " + strFile);
        }
        return strMessage;
    }

    /**
     * 获取本地化文字
     */
    public static String pickTextByLocale(String json, Context context) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        // Example: "Photo|照片" gives "Photo" when RegionChecker reports the primary region and "照片"
        // otherwise. Text with no bar is returned whole, and so is "abc|", because split drops the
        // empty tail. Parts after the second are ignored.
        String[] words = json.split("\\|");
        if (words != null && words.length > 1) {
            if (RegionChecker.isPrimaryRegion(context)) {
                json = words[0];
            } else {
                json = words[1];
            }
        }
        return json;
    }
}
