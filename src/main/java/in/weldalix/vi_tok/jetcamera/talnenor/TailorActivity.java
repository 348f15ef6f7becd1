package in.weldalix.vi_tok.jetcamera.talnenor;

import android.content.Intent;
import android.os.Bundle;

import com.jet.wakau.R;

import app.base.AbstractBaseItem;
import app.talnenor.ui.PreviewFragment;
import editor.EditorManager;

/**
 * Trims a template clip: shows the preview with back and confirm; confirm returns the part of the
 * clip from "startTrim" as long as the slot ("videoLimit"), as "startTrim" and "endTrim".
 */
public class TailorActivity extends AbstractBaseItem {
    private long startTrim;
    private long videoLimit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tailor;
    }

    @Override
    protected void initData(Bundle bundle) {
        startTrim = getIntent().getLongExtra("startTrim", 0);
        videoLimit = getIntent().getLongExtra("videoLimit", 0);
        PreviewFragment previewFragment = PreviewFragment.newInstance(true);
        previewFragment.setEditorCallback(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tailor_preview_container, previewFragment)
                .commit();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onPreviewInit() {
        EditorManager.getInstance().refresh();
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("startTrim", startTrim);
        intent.putExtra("endTrim", startTrim + videoLimit);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** The preview here only shows the clip: taps do not start playback. */
    @Override
    public boolean isProcessing() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return true;
    }
}
