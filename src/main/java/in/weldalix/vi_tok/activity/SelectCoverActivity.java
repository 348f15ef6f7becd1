/*
 * Extracts a set of frames from a video and lets the user pick one as the cover image. onCreate
 * sizes the frame count from the video duration and starts FrameExtractor. Each frame is posted
 * through MainHandler into a horizontal adapter, and the first frame to arrive, or frame 0,
 * becomes the selected preview. Tapping a frame in the list reselects it. Finish writes the
 * selected bitmap as a JPEG to the cover path and returns it with result code 22. onDestroy
 * recycles the bitmap and records whether a cover was returned.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CoverSelectAdapter;
import app.analytics.VideoPostAnalytics;
import app.callback.BitmapItemCallback;
import app.camera.CardPathHelper;
import app.util.AppUtils;
import app.util.Logger;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import frames.FrameCallback;
import frames.FrameExtractor;
import frames.MainHandler;

public class SelectCoverActivity extends AppCompatActivity implements BitmapItemCallback, View.OnClickListener {

    private RecyclerView previewRecycler;
    private CoverSelectAdapter previewAdapter;
    private ImageView selectedImage;
    private String videoPath;
    private Bitmap selectedBitmap;
    /**
     * autoSelect makes the first frame that reaches the UI the selected cover even when its index
     * is not 0. It is cleared as soon as one frame has been taken.
     */
    private boolean autoSelect = true;
    private TextView finishButton;
    private LinearLayout closePreviewLayout;
    /**
     * Set only after a cover file has been written and returned; onDestroy reports it as Yes or
     * No.
     */
    private boolean isSelectImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!Fresco.hasBeenInitialized())
            Fresco.initialize(this);
        setContentView(R.layout.activity_select_cover);
        initViews();
        this.videoPath = getIntent().getStringExtra("video_path");
        // Without a video_path extra no frames are extracted and the list stays empty, so Finish
        // does nothing.
        if (!TextUtils.isEmpty(videoPath)) {
            autoSelect = true;
            VideoPropertiesModel videoPropertiesModel = AppUtils.readVideoProperties(this, videoPath);
            // Number of frames to extract, never fewer than 10
            int frameSize = (int) ((videoPropertiesModel.getVideoDuration() * 1.0f) / (FrameExtractor.maxShootDuration * 1.0f) * 10);
            // The cast truncates. Example: a duration of 2.5 maxShootDuration units gives 25 frames;
            // 0.4 units gives 4, raised to 10.
            if (frameSize < 10) {
                frameSize = 10;
            }
            // Frames are requested across the whole video, from 0 to its full duration.
            extractFrames(SelectCoverActivity.this, Uri.parse(videoPath), frameSize, 0, videoPropertiesModel.getVideoDuration());
        }
    }

    private void initViews() {
        finishButton = findViewById(R.id.finishBtn);
        closePreviewLayout = findViewById(R.id.close_preview);
        selectedImage = findViewById(R.id.selected_image);
        previewRecycler = findViewById(R.id.image_preview_recycler);
        previewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new CoverSelectAdapter(this,this);
        previewRecycler.setAdapter(previewAdapter);
        previewRecycler.addOnScrollListener(scrollListener);
        finishButton.setOnClickListener(this);
        closePreviewLayout.setOnClickListener(this);
    }

    /**
     * Only logs changes in scroll state; onScrolled adds nothing beyond the superclass.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.info(SelectCoverActivity.class.getSimpleName(),"newState = "+newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void extractFrames(Context context, Uri uri, int noOfFrames, long startMs, long endMs) {
        FrameExtractor.extractFrames(context, uri, noOfFrames, startMs, endMs, new FrameCallback<Bitmap, Integer>() {
            @Override
            public void onResult(Bitmap bitmap, Integer index) {
                // Null frames are dropped. The adapter and preview updates run inside a Runnable
                // posted through MainHandler.post with zero delay.
                if (bitmap != null) {
                    MainHandler.post("", new Runnable() {
                        @Override
                        public void run() {
                            // Index 0 is selected whenever it arrives. If frames come out of
                            // order, it replaces the frame autoSelect picked first. Every other
                            // frame is added with false.
                            if (index == 0 || autoSelect) {
                                autoSelect = false;
                                previewAdapter.addCover(bitmap, true);
                                setSelectedBitmap(bitmap);
                            } else {
                                previewAdapter.addCover(bitmap, false);
                            }
                        }
                    }, 0L);
                }
            }
        });
    }

    private void setSelectedBitmap(Bitmap bitmap) {
        // Null bitmaps are ignored, which leaves the previous selection in place. This method also
        // handles taps coming from the adapter through onBitmapItemReady.
        if (selectedImage != null && bitmap != null) {
            selectedBitmap = bitmap;
            selectedImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapItemReady(Bitmap bitmap, int adapterPosition) {
        setSelectedBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        // Finishing here returns code 22 if setResult was called just before. Otherwise the caller
        // gets the default cancelled result.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == closePreviewLayout) {
            onBackPressed();
        } else if (view == finishButton) {
            // The selected frame is written as a JPEG at quality 20 to the path from
            // CardPathHelper.getCoverPath. The result is returned only if the file exists
            // afterwards. On an IOException the stack trace is printed and the screen stays open.
            if (selectedBitmap != null) {
                String selectedImagePath;
                try {
                    FileOutputStream outputStream;
                    selectedImagePath = CardPathHelper.getCoverPath(this);
                    outputStream = new FileOutputStream(selectedImagePath);
                    if (null != selectedBitmap) {
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
                    }
                    outputStream.close();
                    Logger.debug("SelectCoverActivity", "Image Path " + selectedImagePath);
                    if (!TextUtils.isEmpty(selectedImagePath) && new File(selectedImagePath).exists()) {
                        isSelectImage = true;
                        Intent intent = new Intent();
                        intent.putExtra("image_path", selectedImagePath);
                        setResult(22, intent);
                        onBackPressed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
        // The bitmap is recycled after super.onDestroy, and only if it is not already recycled.
        // The analytics call sits in the same try, so any failure is logged instead of escaping
        // teardown.
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
        }
            String selected = isSelectImage ? "Yes" : "No";
            VideoPostAnalytics.trackThumbnailSelection(this, new Prefs(this).getDeviceId(), "SelectCoverActivity", selected);

        }catch (Exception e){
            Logger.error(SelectCoverActivity.class.getSimpleName(),e);
        }
    }
}
