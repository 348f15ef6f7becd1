/*
 * Shares text, local files or downloaded images to a given app through ACTION_SEND intents.
 * shareToApp picks the route. For the WhatsApp, Instagram and Facebook packages with a non-empty
 * url, a TemplateCard post is shared as a local file, and other posts are first downloaded by
 * ImageDownloadTask. The download runs on the thread pool, and onPostExecute then shares the saved
 * file, or only the text when no complete file was saved.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class ShareUtils {
    /**
     * Starts the download and returns at once, so the share happens later in onPostExecute. The
     * empty params array is never read, because the task uses the url passed to its constructor.
     */
    public static void shareFromUrl(Activity activity, String subject, String text, String packageName, String url){

            try {
                ImageDownloadTask downloadTask = new ImageDownloadTask(activity, url, subject, text, packageName);
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }catch (Exception ex){
                Logger.logException("ShareUtils", ex);
            }
        }

   public static void shareFile(Activity activity, String filepath, String text, String packageName){

       try{
           if (filepath.endsWith(".png") || filepath.endsWith(".jpg") || filepath.endsWith(".jpeg") || filepath.endsWith(".webp") || filepath.endsWith(".arscene")){

               // getUriForFile throws if the path lies outside the provider's configured roots.
               // The catch below then logs the error and nothing is shared.
               Uri contentUri = FileProvider.getUriForFile(activity, "com.jet.wakau.provider", new File(filepath));
               Intent share = new Intent(Intent.ACTION_SEND);
               share.setType("image/*");
               share.putExtra(Intent.EXTRA_STREAM, contentUri);
               share.putExtra(Intent.EXTRA_TEXT, text);
               share.setPackage(packageName);
               share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               activity.startActivity(share);
           }else {
               Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
               shareIntent.setType("video/*");
               shareIntent.setPackage(packageName);

               shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.jet.wakau.provider", new File(filepath)));
               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               shareIntent.putExtra(Intent.EXTRA_TEXT, text);
               // Unlike the image branch, this wraps the intent in a chooser titled "Share to",
               // while still limiting it to packageName.
               activity.startActivity(Intent.createChooser(shareIntent, "Share to"));

           }

       }catch (Exception ex){
           Logger.logException("ShareUtils",ex);
       }

    }

    public static void shareText(Activity activity, String shareBody, String packageName){
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.setPackage(packageName);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(sharingIntent);
        }catch (Exception ex){
            Logger.logError("ShareUtils", "shareVideoInsta: ");
        }

    }

    /**
     * Uses the raw AsyncTask type, so doInBackground and onPostExecute cast between Object and
     * String. The result is a local file path or null.
     */
    public static class ImageDownloadTask extends AsyncTask {
        Activity activity;
        String url;
        String text;
        String subject;
        String targetPackage;

        public ImageDownloadTask(Activity activity, String url, String subject, String text, String targetPackage){

            this.url = url;
            this.activity = activity;
            this.subject = subject;
            this.text = text;
            this.targetPackage = targetPackage;

        }


        /**
         * Ignores its varargs and reads the url field instead. The response is streamed into one
         * fixed file in the draft videos directory. Each download overwrites the last, because
         * FileOutputStream truncates the existing file.
         */
        protected String downloadFile(String... sUrl) {

            String filepath = null;

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();


                File outputDir = StorageUtils.getDraftVideosDir(activity);
                String filename = "" + "downloadedFile.jpg";

                Logger.logDebug("Local filename:", "" + filename);

                File targetFile = new File(outputDir, filename);

                if(targetFile.createNewFile()){
                    targetFile.createNewFile();
                }

                FileOutputStream fileOutput = new FileOutputStream(targetFile);

                InputStream input = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length. In that case
                // downloadedSize never matches it, so for example 4096 bytes read against -1
                // returns null.
                int totalSize = connection.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                while ((bufferLength = input.read(buffer)) >0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    Logger.logDebug("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
                }

                fileOutput.close();
                // only a complete download is shared as a file
                if(downloadedSize==totalSize) filepath=targetFile.getPath();

            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                // A network or file error leaves filepath null, so shareDownloaded falls back to
                // sharing text.
                e.printStackTrace();
            }
            Logger.logDebug("filepath:"," "+filepath);
            return filepath;

        }

        protected void shareDownloaded(String filepath)
        {
            super.onPostExecute(filepath);
            // A null or empty path means the download failed or was incomplete. The text is still
            // shared to the same package.
            if(!TextUtils.isEmpty(filepath)) {

               shareFile(activity, filepath, text, targetPackage);

            }else{
                shareText(activity, text, targetPackage);
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            shareDownloaded((String)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    public static void shareToApp(Activity activity ,String subject, String text, String packageName, String postTpe, String url){

        try {
           // A TemplateCard url is already a local file path, so it is shared directly. Other post
           // types are downloaded first.
           if (packageName.equals("com.whatsapp") && !TextUtils.isEmpty(url)){
                if (postTpe.equalsIgnoreCase("TemplateCard")){
                    shareFile(activity, url, text, packageName);
                }else{
                    shareFromUrl(activity, subject, text, packageName, url);
                }

            }else if ((packageName.equalsIgnoreCase("com.instagram.android") ||
                    packageName.equalsIgnoreCase("com.facebook.katana")) && !TextUtils.isEmpty(url)){
                if (postTpe.equalsIgnoreCase("TemplateCard")){
                    shareFile(activity, url, text, packageName);
                }else {
                    shareFromUrl(activity, subject, text, packageName, url);
                }

            }else{
                // This branch covers any other package, or an empty url. It sends subject and text
                // joined by a space, so subject "Hi" with text "there" sends "Hi there".
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage(packageName);
                String shareBody = subject + " " + text ;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(sharingIntent);

            }
        }catch (Exception ex){

        }

    }


}
