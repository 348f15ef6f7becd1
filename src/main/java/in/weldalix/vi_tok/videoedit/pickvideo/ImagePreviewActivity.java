/*
 * Shows one picked media item full-screen and lets the user toggle whether it is selected.
 * onCreate reads the item, the running selected count, its position and an optional file count
 * from the launching intent, then binds views and sets up the controls. Tapping the preview flips
 * the selection and closes at once. The close button closes with nothing changed. Both routes end
 * in onBackPressed, which returns the item, count and position to the caller.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.media.LocalMediaInfo;
import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

public class ImagePreviewActivity extends AppCompatActivity {


    /**
     * Number of items selected across the picker. It comes in from the intent, moves by one on
     * each toggle and is sent back on exit.
     */
    private int selectedCount;
    /**
     * Order badge of this item; -1 means the item has no position.
     */
    private int selectedPos;
    /**
     * Set only when the intent carries "file_count"; otherwise it stays 0.
     */
    private int fileCount;

    private LinearLayout previewLayout;
    private TextView checkBox;
    private TextView checkBoxLabel;
    private LinearLayout closePreviewButton;
    private ImageView imageView;
    private LocalMediaInfo video;

    private void setupControls() {

        // A selected item with a known position shows its number badge. A selected item with
        // position -1 is shown as unselected, and its flag is cleared to match.
        if (video.isSelected()) {
            if (selectedPos != -1) {
                checkBoxLabel.setText(getString(R.string.selected));
                checkBox.setText("" + selectedPos);
                checkBox.setSelected(true);
                checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round));
            } else {
                checkBoxLabel.setText(getString(R.string.select));
                video.setSelected(false);
                checkBox.setText("");
                checkBox.setSelected(false);
                checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round_us));
            }
        } else {
            checkBoxLabel.setText(getString(R.string.select));
            checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round_us));
        }


        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once fileCount reaches the picker's maximum, every tap is ignored and the screen
                // stays open, deselecting included.
                if (fileCount >= VideoImagePickerActivity.maxSelectionCount) {
                    return;
                }

                if (checkBox.isSelected()) {
                    checkBox.setBackground(ContextCompat.getDrawable(ImagePreviewActivity.this, R.drawable.text_view_round_us));
                    // The guard keeps the count from going below zero.
                    if (selectedCount > 0) {
                        selectedCount--;
                    } else {
                        selectedCount = 0;
                    }
                    checkBoxLabel.setText(getString(R.string.select));
                    checkBox.setSelected(false);
                    checkBox.setText("");
                    video.setSelected(false);
                } else {
                    checkBoxLabel.setText(getString(R.string.selected));
                    checkBox.setBackground(ContextCompat.getDrawable(ImagePreviewActivity.this, R.drawable.text_view_round));
                    selectedCount++;
                    // The item takes the next slot: with 2 already selected, the count becomes 3
                    // and the badge shows 3.
                    selectedPos = selectedCount;
                    checkBox.setText("" + selectedCount);
                    checkBox.setSelected(true);
                    video.setSelected(true);
                }
                // Every accepted tap closes the preview right away, so the caller gets the toggled
                // state.
                onBackPressed();
            }
        });
        closePreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppUtils.loadImageBasic(ImagePreviewActivity.this, imageView, video.getKey());
    }

    private void bindViews() {
        try {
            previewLayout = findViewById(R.id.image_preview_layout);
            checkBox = findViewById(R.id.cbx);
            checkBoxLabel = findViewById(R.id.cbx_lbl);
            closePreviewButton = findViewById(R.id.close_preview);
            imageView = findViewById(R.id.image_view);
        } catch (Exception e) {
            Logger.logError("ImagePreviewActivity", e);
        }
    }

    @Override
    public void onBackPressed() {

        // The result is always RESULT_OK, even when nothing changed; the caller reads these three
        // extra keys.
        Intent intent = new Intent();
        intent.putExtra("video_file", video);
        intent.putExtra("selected_count", selectedCount);
        intent.putExtra("selected_pos", selectedPos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_screen);
        try {
            video = getIntent().getParcelableExtra("video_file");
            selectedCount = getIntent().getIntExtra("selected_count", 0);
            // A missing selected_pos gives 0, not -1, so a selected item opened without it shows
            // the badge "0".
            selectedPos = getIntent().getIntExtra("selected_pos", 0);
            if (getIntent() != null && getIntent().hasExtra("file_count")) {
                fileCount = getIntent().getIntExtra("file_count", 0);
            }
            // The views must be bound before setupControls runs, because it uses every view field.
            bindViews();
            setupControls();
        } catch (Exception e) {
            Logger.logError("ImagePreviewActivity", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("ImagePreviewActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("ImagePreviewActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ImagePreviewActivity", "onDestroy");
    }
}
