/*
 * Builds a photo-album timeline for the streaming SDK: a fixed 720x1280, 25 fps, stereo 44.1 kHz
 * timeline with background music, a background video clip and a storyboard effect whose XML
 * description is decoded from an asset package. createPhotoAlbum reads layout settings from
 * info.json in the resource directory, puts the caller's photo and caption paths in place of the
 * numbered placeholders in that XML, and adds per-photo crop values. extractPaths supplies
 * XML-escaped copies of the photo paths for that substitution. Once the timeline exists, later
 * failures return the partly built timeline rather than null.
 */
package app.photoalbum;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public abstract class PhotoAlbumBuilder {

    private static final String TAG = "b";

    /**
     * Filled on first use by createPhotoAlbum and reused by later calls; being static, it is
     * shared by all callers.
     */
    private static NvsStreamingContext streamingContext;

    // Writes the paths through an XML serializer so they come out escaped,
    // then cuts them back out of the msPath attributes.
    private static ArrayList extractPaths(Context context, ArrayList mediaFileList) {
        // Returns null for a null or empty list. Otherwise it returns one escaped path per input
        // path, in order, or fewer (possibly none) if any step throws, because the exception is
        // only printed. The caller detects that case by comparing sizes.
        if (mediaFileList == null || mediaFileList.isEmpty())
            return null;

        ArrayList pathFileList = new ArrayList();
        try {
            String aliasPath = "tmpPath.xml";
            File tmpPathFile = new File(context.getExternalCacheDir(), aliasPath);
            if (tmpPathFile.exists())
                tmpPathFile.delete();

            Log.e(TAG, "escapeXml: " + tmpPathFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(tmpPathFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "utf-8");
            serializer.startDocument("utf-8", true);

            // A null namespace makes the serializer write plain element and attribute names, which
            // the scan below needs because it looks for the literal text msPath=.
            final String kNoneStr = null;
            serializer.startTag(kNoneStr, "paths");
            for (int i = 0; i < mediaFileList.size(); i++) {
                serializer.startTag(kNoneStr, "photoAlbumPath");
                // Each path becomes an attribute value, so the serializer escapes characters such
                // as & and < the way they must appear inside the storyboard XML.
                serializer.attribute(kNoneStr, "msPath", (String) (mediaFileList.get(i)));
                serializer.endTag(kNoneStr, "photoAlbumPath");
            }
            serializer.endTag(kNoneStr, "paths");
            serializer.endDocument();
            fos.close();

            FileInputStream fis = new FileInputStream(tmpPathFile.getAbsolutePath());
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuilder strBuilder = new StringBuilder("");
            String line;
            // Lines are joined without separators, so the scan below sees the whole document as
            // one string.
            while ((line = bufReader.readLine()) != null)
                strBuilder.append(line);

            fis.close();
            tmpPathFile.delete();
            String escapeXml = strBuilder.toString();

            List<PathSpan> spanList = new ArrayList<>();
            // start carries over between iterations. It is set when the text before i spells
            // msPath and i is the '=', and it points two characters ahead, past the opening quote.
            // Each later " />" closes a span whose end is the closing quote. Example: in
            // msPath="a.png" /> with '=' at index 40, start is 42; the space is at 48, so end is
            // 47. The scan relies on the serializer writing each empty element as " />" after its
            // attribute.
            for (int i = 0, start = 0; i < escapeXml.length(); ++i) {
                if (i - 6 > 0 &&
                        escapeXml.charAt(i - 6) == 'm' &&
                        escapeXml.charAt(i - 5) == 's' &&
                        escapeXml.charAt(i - 4) == 'P' &&
                        escapeXml.charAt(i - 3) == 'a' &&
                        escapeXml.charAt(i - 2) == 't' &&
                        escapeXml.charAt(i - 1) == 'h' &&
                        escapeXml.charAt(i) == '=')
                    start = i + 2;

                if (i + 2 < escapeXml.length() &&
                        escapeXml.charAt(i) == ' ' &&
                        escapeXml.charAt(i + 1) == '/' &&
                        escapeXml.charAt(i + 2) == '>') {
                    PathSpan range = new PathSpan();
                    range.start = start;
                    range.end = i - 1;
                    spanList.add(range);
                }
            }
            for (PathSpan range : spanList) {
                // Spans that fall outside the text or end before they start are skipped. This
                // leaves the result shorter than the input, and the caller then rejects it.
                if (range == null
                        || range.start < 0
                        || range.start >= escapeXml.length()
                        || range.end < 0
                        || range.end >= escapeXml.length()
                        || range.start > range.end)
                    continue;

                // end is exclusive in substring, so the closing quote at end is left out; with the
                // example above, substring(42, 47) gives a.png.
                pathFileList.add(escapeXml.substring(range.start, range.end));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pathFileList;
    }

    /**
     * packageId and fxName select the storyboard description decoded from the asset package.
     * resourceDir holds bg.mp4, bg.mp3, info.json and any mask file. replaceFileList and
     * captionFileList hold String paths that fill the photo and caption placeholders.
     */
    public static NvsTimeline createPhotoAlbum(Context context,
                                               String packageId,
                                               String fxName,
                                               String resourceDir,
                                               ArrayList replaceFileList,
                                               ArrayList captionFileList) {
        if (!NvsStreamingContext.functionalityAuthorised("photoAlbum")) {
            Log.e(TAG, "Functionality photoAlbum is not authorised!");
            return null;
        }

        // If getInstance returns null, the field stays null and the next call tries again.
        if (streamingContext == null) {
            streamingContext = NvsStreamingContext.getInstance();
        }

        if (streamingContext == null) {
            Log.e(TAG, "createPhotoAlbum: streamingContext is null!");
            return null;
        }

        // Output is fixed at 720x1280 with square pixels at 25 fps. The photosAlbumWidth and
        // photosAlbumHeight values read later only affect the crop math.
        NvsVideoResolution outputVideoResolution = new NvsVideoResolution();
        outputVideoResolution.imageWidth = 720;
        outputVideoResolution.imageHeight = 1280;
        outputVideoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational timelineFrameRate = new NvsRational(25, 1);

        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(outputVideoResolution, timelineFrameRate, audioResolution);
        if (timeline == null) {
            Log.e(TAG, "createPhotoAlbum： timeline create failed");
            return null;
        }

        // Without a resource directory the caller gets an empty timeline with no tracks.
        if (resourceDir == null || resourceDir.isEmpty()) {
            Log.e(TAG, "createPhotoAlbum: the resourceDir is not available!");
            return timeline;
        }

        // A trailing slash is dropped so the joins below produce single separators: /sdcard/album/
        // becomes /sdcard/album and yields /sdcard/album/bg.mp4.
        if (resourceDir.endsWith("/"))
            resourceDir = resourceDir.substring(0, resourceDir.length() - 1);

        String bgVideoPath = resourceDir + "/bg.mp4";
        String mp3Path = resourceDir + "/bg.mp3";
        String infoPath = resourceDir + "/info.json";

        // Music is optional: a missing track is skipped, and the return value of appendClip is not
        // checked.
        NvsAudioTrack musicTrack = timeline.appendAudioTrack();
        if (musicTrack != null)
            musicTrack.appendClip(mp3Path);

        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            Log.e(TAG, "createPhotoAlbum: failed to appendVideoTrack");
            return timeline;
        }

        // This background clip later carries the storyboard effect, so without it there is nothing
        // to attach the effect to.
        NvsVideoClip videoClip = videoTrack.appendClip(bgVideoPath);
        if (videoClip == null) {
            Log.e(TAG, "createPhotoAlbum: failed to appendClip");
            return timeline;
        }

        NvsAssetPackageManager assetPackageManager = streamingContext.getAssetPackageManager();
        if (assetPackageManager == null)
            assetPackageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        // The decoded text is the storyboard XML whose photo_replaceN and caption_replaceN
        // placeholders are filled in below.
        String decodeXmlContent = assetPackageManager.decodeFile(packageId, fxName, false);
        if (decodeXmlContent == null || decodeXmlContent.isEmpty()) {
            Log.e(TAG, "createPhotoAlbum: decode xmlContent is null!");
            return timeline;
        }

        // These defaults are used when info.json is missing or a key is absent: a 720x1280 stage,
        // no photo placeholders (so no photos are substituted), one caption placeholder and the 2D
        // storyboard.
        int iPhotosAlbumWidth = 720;
        int iPhotosAlbumHeight = 1280;
        int iReplaceMaxNum = 0;
        int iCaptionReplaceMax = 1;
        String trackType = null;
        String maskFileName = "";
        String strstoryboardType = "2D";

        String infoJsonStr;
        // substring(8) drops the 7-character assets: prefix plus the character after it, so
        // assets:/album/info.json is read as the asset album/info.json. Because infoPath is built
        // from resourceDir, this branch is taken only when resourceDir starts with assets:.
        if (infoPath.startsWith("assets:")) {
            String filePath = infoPath.substring(8);
            infoJsonStr = FileTextReader.readAsset(context, filePath);
        } else
            infoJsonStr = FileTextReader.readFile(infoPath);

        if (infoJsonStr != null) {
            try {
                // Values are read with getString, so both "720" and 720 in the JSON work. A value
                // that Integer.valueOf cannot parse throws; the catch below then keeps the values
                // parsed so far, and every later key keeps its default.
                JSONObject jsonObject = new JSONObject(infoJsonStr);
                if (jsonObject.has("photosAlbumWidth")) {
                    String strWidth = jsonObject.getString("photosAlbumWidth");
                    if (strWidth != null && !strWidth.isEmpty())
                        iPhotosAlbumWidth = Integer.valueOf(strWidth);
                }
                Log.e(TAG, "createPhotoAlbum: iPhotosAlbumWidth: " + iPhotosAlbumWidth);

                if (jsonObject.has("photosAlbumHeight")) {
                    String strHeight = jsonObject.getString("photosAlbumHeight");
                    if (strHeight != null && !strHeight.isEmpty())
                        iPhotosAlbumHeight = Integer.valueOf(strHeight);
                }
                Log.e(TAG, "createPhotoAlbum: iPhotosAlbumHeight: " + iPhotosAlbumHeight);

                if (jsonObject.has("photosAlbumReplaceMax")) {
                    String strphotosAlbumReplaceMax = jsonObject.getString("photosAlbumReplaceMax");
                    if (strphotosAlbumReplaceMax != null && !strphotosAlbumReplaceMax.isEmpty())
                        iReplaceMaxNum = Integer.valueOf(strphotosAlbumReplaceMax);
                }
                Log.e(TAG, "createPhotoAlbum: iReplaceMaxNum: " + iReplaceMaxNum);

                if (jsonObject.has("captionReplaceMax")) {
                    String strCaptionReplaceMax = jsonObject.getString("captionReplaceMax");
                    if (strCaptionReplaceMax != null && !strCaptionReplaceMax.isEmpty())
                        iCaptionReplaceMax = Integer.valueOf(strCaptionReplaceMax);
                }
                Log.e(TAG, "createPhotoAlbum: iCaptionReplaceMax: " + iCaptionReplaceMax);

                if (jsonObject.has("trackType")) {
                    trackType = jsonObject.getString("trackType");
                }

                if (jsonObject.has("maskFileName")) {
                    maskFileName = jsonObject.getString("maskFileName");
                }

                if (jsonObject.has("storyboardType")) {
                    strstoryboardType = jsonObject.getString("storyboardType");
                    // An empty storyboardType falls back to 2D. Any other value, not only 3D,
                    // later selects the 3D storyboard.
                    if (strstoryboardType == null || strstoryboardType.isEmpty()) {
                        strstoryboardType = "2D";
                    }
                }

                if (jsonObject.has("maskType")) {
                    String maskTypeStr = jsonObject.getString("maskType");
                    if (maskTypeStr != null && !maskTypeStr.isEmpty()) {
                        // only checked for being a number; the value is not used
                        Integer.valueOf(maskTypeStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mask albums get a second video track that plays the same background video with a Set
        // Alpha effect, whose alpha file is the mask file in resourceDir. Without maskFileName in
        // info.json, that path is just resourceDir followed by a slash.
        if (trackType != null && trackType.equals("mask")) {
            NvsVideoTrack maskvideoTrack = timeline.appendVideoTrack();
            if (maskvideoTrack == null) {
                Log.e(TAG, "createPhotoAlbum: failed to maskTrack");
                return timeline;
            }
            NvsVideoClip maskvideoClip = maskvideoTrack.appendClip(bgVideoPath);
            if (maskvideoClip == null) {
                Log.e(TAG, "createPhotoAlbum: failed to append maskClip");
                return timeline;
            }
            NvsFx fx = maskvideoClip.appendBuiltinFx("Set Alpha");
            if (fx == null) {
                Log.e(TAG, "createPhotoAlbum: failed to append Alpha Fx");
                return timeline;
            }
            fx.setStringVal("Alpha File", resourceDir + "/" + maskFileName);
        }

        // Returning here skips the storyboard effect entirely, so a call without photos yields
        // only the background clip, the music and any mask track.
        if (replaceFileList == null || replaceFileList.size() <= 0) {
            Log.e(TAG, "createPhotoAlbum: replaceFileList is null");
            return timeline;
        }

        // Escaped paths must pair one-to-one with the raw paths because the same index is used in
        // both lists below; any mismatch stops before the storyboard is added.
        ArrayList escapeFileList = extractPaths(context, replaceFileList);
        if (escapeFileList == null || escapeFileList.size() != replaceFileList.size()) {
            Log.e(TAG, "createPhotoAlbum: escapeFileList is not right");
            return timeline;
        }

        String descriptionString = decodeXmlContent;
        // Placeholders are numbered from 1 and filled by cycling through the photos: with 3 photos
        // and photosAlbumReplaceMax 5, placeholders 1 to 5 get photos 1, 2, 3, 1, 2. With the
        // default of 0, nothing is substituted.
        for (int i = 0; i < iReplaceMaxNum; i++) {
            String filePath = (String) replaceFileList.get(i % replaceFileList.size());
            String escapeFilePath = (String) escapeFileList.get(i % replaceFileList.size());
            // replace swaps every occurrence, and the .png suffix keeps photo_replace1.png from
            // matching inside photo_replace10.png.
            descriptionString = descriptionString.replace("photo_replace" + String.valueOf(i + 1) + ".png", escapeFilePath);
            // The raw path is used to query the file itself. Only files with a video stream and
            // the image file type get crop values.
            NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(filePath);
            if (avFileInfo != null && avFileInfo.getVideoStreamCount() > 0 && avFileInfo.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
                float videoWidth = avFileInfo.getVideoStreamDimension(0).width;
                float videoHeight = avFileInfo.getVideoStreamDimension(0).height;
                int videoRotate = avFileInfo.getVideoStreamRotation(0);
                // For rotation values 1 and 3, width and height are swapped before the crop is
                // computed.
                if (videoRotate == 1 || videoRotate == 3) {
                    videoWidth = avFileInfo.getVideoStreamDimension(0).height;
                    videoHeight = avFileInfo.getVideoStreamDimension(0).width;
                }

                float stageWidth = iPhotosAlbumWidth;
                float stageHeight = iPhotosAlbumHeight;
                // fit the stage aspect ratio into the video frame
                float videoClipWidth = videoHeight * stageWidth / stageHeight;
                float videoClipHeight;
                // The clip takes the full image height unless that makes it wider than the image;
                // in that case it takes the full width. With a 720x1280 stage, a 1000x1000 image
                // gives 562.5 wide by 1000 high. A 500x1000 image gives 562.5, which exceeds 500,
                // so the clip becomes 500 wide by about 888.9 high.
                if (videoClipWidth > videoWidth) {
                    videoClipHeight = stageHeight * videoWidth / stageWidth;
                    videoClipWidth = videoWidth;
                } else {
                    videoClipHeight = videoHeight;
                }

                // The crop is written as the four values -w/W, w/W, -h/H, h/H from the clip and
                // image sizes; the 1000x1000 example gives -0.5625,0.5625,-1.0,1.0. The same
                // string replaces both the start and end placeholders, so the region is identical
                // at both ends.
                float videoPadCutDiff = -videoClipWidth / videoWidth;
                float videoPadCutHeight = videoClipHeight / videoHeight;
                String videoClipPad = String.valueOf(videoPadCutDiff)
                        + "," + String.valueOf(-videoPadCutDiff)
                        + "," + String.valueOf(-videoPadCutHeight)
                        + "," + String.valueOf(videoPadCutHeight);
                String placeHolderId = "photo_replace" + String.valueOf(i + 1);
                String startROI = placeHolderId + "_startROI";
                String endROI = placeHolderId + "_endROI";
                descriptionString = descriptionString.replace(startROI, videoClipPad);
                descriptionString = descriptionString.replace(endROI, videoClipPad);
            }
        }

        //放置字幕
        if (captionFileList != null && captionFileList.size() > 0) {
            // Caption placeholders cycle through the list the same way, but the raw paths are
            // inserted without escaping; captionReplaceMax defaults to 1.
            for (int i = 0; i < iCaptionReplaceMax; i++) {
                String filePath = (String) captionFileList.get(i % captionFileList.size());
                descriptionString = descriptionString.replace("caption_replace" + String.valueOf(i + 1) + ".png", filePath);
            }
        }

        String fxId;
        if (strstoryboardType.equals("2D")) {
            fxId = "Storyboard";
        } else {
            fxId = "Storyboard 3D";
        }

        // The storyboard goes on the background clip. Resource Dir gets the directory with the
        // trailing slash already removed, and the caption flag is set only when captions were
        // supplied.
        NvsFx fx = videoClip.appendBuiltinFx(fxId);
        if (fx == null) {
            Log.e(TAG, "createPhotoAlbum: videoClip appendBuiltinFx failed!");
            return timeline;
        }
        fx.setStringVal("Resource Dir", resourceDir);
        fx.setStringVal("Description String", descriptionString);

        if (captionFileList != null && captionFileList.size() > 0) {
            fx.setBooleanVal("Is Caption", true);
        }
        return timeline;
    }
}
