package in.weldalix.vi_tok.jetcamera.talnenor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jet.wakau.R;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.engine.bean.ClipInfo;

import java.util.ArrayList;
import java.util.List;

import app.asset.MediaTimelineUtils;
import app.base.AbstractBaseItem;
import app.model2.FeedItem;
import app.talnenor.ui.CutEditorFragment;
import app.talnenor.ui.PreviewFragment;
import app.util.AppConstants;
import app.util.Logger;
import editor.EditorManager;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import model.CaptionInfo;

/**
 * The template editor: the preview of the template filled with the picked media above the strip
 * of its clips. Clips can be replaced (request 1) or trimmed (request 10); confirm compiles the
 * video for the post screen (request 200).
 */
public class TalneNorEditorActivity extends AbstractBaseItem implements CutEditorFragment.CutEditorListener {
    private ArrayList<FeedItem> clips = new ArrayList<>();
    private PreviewFragment previewFragment;
    private CutEditorFragment cutEditorFragment;
    private CaptionInfo captionEditor;
    private boolean playing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talnenor_editor;
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        ArrayList<FeedItem> list = intent.getParcelableArrayListExtra("template.clip.list");
        if (list != null) {
            clips = list;
        }
        EditorManager.getInstance().createTimeline(clips);
        previewFragment = PreviewFragment.newInstance(true);
        previewFragment.setEditorCallback(this);
        cutEditorFragment = CutEditorFragment.newInstance2("VIDEO", intent.getStringExtra("template.id"),
                intent.getStringExtra("template.type"), clips, this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.talnenor_preview_container, previewFragment)
                .replace(R.id.talnenor_cut_container, cutEditorFragment)
                .commit();
    }

    @Override
    protected void initListeners() {
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The caption the user chose to edit. */
    public void setCaptionEditor(CaptionInfo captionEditor) {
        this.captionEditor = captionEditor;
    }

    /** The template clip covering the given slot times, or null. */
    public FeedItem findClip(long startTime, long endTime, int trackIndex, long inpoint) {
        for (FeedItem clip : clips) {
            if (clip.getStartTime() == startTime && clip.getEndTime() == endTime) {
                return clip;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The picker returns the clip with its new media for the replaced slot.
            if (resultCode == RESULT_OK && data != null) {
                FeedItem clip = data.getParcelableExtra("template.clip");
                int index = data.getIntExtra("template.replace.index", -1);
                if (clip != null && index >= 0 && index < clips.size()) {
                    clips.set(index, clip);
                    EditorManager.getInstance().createTimeline(clips);
                    previewFragment.refreshLiveWindow();
                }
            }
            cutEditorFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            cutEditorFragment.updateClips(clips, data.getLongExtra("startTrim", 0), data.getLongExtra("endTrim", 0));
            previewFragment.refreshLiveWindow();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSelectionReset() {
        EditorManager.getInstance().pause();
        setPlaying(false);
        previewFragment.setButtonVisible(true);
    }

    /** Puts the template clips in the strip's new order and rebuilds the timeline. */
    @Override
    public void onClipsReordered(List list, String fromId, String toId) {
        ArrayList<FeedItem> reordered = new ArrayList<>();
        for (Object item : list) {
            FeedItem clip = clips.get(((ClipInfo) item).clipIndex);
            reordered.add(clip);
        }
        clips = reordered;
        EditorManager.getInstance().createTimeline(clips);
        previewFragment.refreshLiveWindow();
    }

    @Override
    public void onDurationChanged(long timestamp) {
        previewFragment.updateButtonVisibility(!playing);
    }

    @Override
    public void onPreviewInit() {
        EditorManager.getInstance().seekTo(0);
    }

    /**
     * The preview's confirm: the edited timeline is compiled, then the post screen opens with the
     * video (request 200, as "UltraPro"); a post there closes the editor with RESULT_OK.
     */
    @Override
    public void onConfirm() {
        NvsTimeline timeline = EditorManager.getInstance().getEditor();
        String outputPath = MediaTimelineUtils.INSTANCE.getVideoOutputPath(this);
        NvsStreamingContext.getInstance().setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                Intent intent = new Intent(TalneNorEditorActivity.this, PostVideoActivity.class);
                intent.putExtra(AppConstants.videoPathKey, outputPath);
                intent.putExtra("videoSource", "UltraPro");
                startActivityForResult(intent, 200);
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                Logger.warn("TalneNorEditorActivity", "compile failed");
                Toast.makeText(TalneNorEditorActivity.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        NvsStreamingContext.getInstance().compileTimeline(timeline, 0, timeline.getDuration(), outputPath, 3, 1, 0);
    }

    @Override
    protected void onDestroy() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null) context.setCompileCallback(null);
        super.onDestroy();
    }

    @Override
    public boolean isProcessing() {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
