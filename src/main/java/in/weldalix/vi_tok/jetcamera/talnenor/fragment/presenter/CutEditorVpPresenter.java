package in.weldalix.vi_tok.jetcamera.talnenor.fragment.presenter;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsVideoClip;
import com.veltatix.base.model.Presenter;
import com.veltatix.engine.bean.ClipInfo;

import java.util.ArrayList;
import java.util.List;

import app.model2.FeedItem;
import contract.EditorViewCallback;
import editor.EditorManager;
import model.CaptionInfo;

/**
 * The template editor's strip below the preview: builds its clips from the template clips and the
 * timeline, keeps its captions and passes trims, seeks and replaced media to the editor.
 */
public class CutEditorVpPresenter extends Presenter<EditorViewCallback, ArrayList> {
    private List captions = new ArrayList<>();

    public CutEditorVpPresenter(ArrayList clips) {
        super(clips);
    }

    /** Shows the clips for a clip type, else the captions. */
    public void init(String clipType, String templateId, String templateType, List templateClips) {
        if ("caption".equals(clipType)) {
            view.onCaptionListUpdated(captions);
        } else if (templateClips != null) {
            view.onClipListLoaded(rebuildClips(templateClips));
        }
    }

    /** One strip clip per template clip, placed where the timeline holds its media. */
    public List rebuildClips(List sources) {
        model.clear();
        for (int i = 0; i < sources.size(); i++) {
            FeedItem source = (FeedItem) sources.get(i);
            ClipInfo clip = new ClipInfo();
            clip.setId(source.getSlotKey());
            clip.setFilePath(source.getMediaPath());
            clip.setStartTime(source.getStartTime());
            clip.setEndTime(source.getEndTime());
            clip.trackIndex = 0;
            clip.clipIndex = i;
            clip.canReplace = true;
            NvsVideoClip videoClip = EditorManager.getInstance().getVideoClip(clip);
            if (videoClip != null) {
                clip.inpoint = videoClip.getInPoint();
                clip.outpoint = videoClip.getOutPoint();
                clip.setTimelinePosition(videoClip.getInPoint());
            }
            model.add(clip);
        }
        return new ArrayList<>(model);
    }

    public void updateInPoint(long in, ClipInfo clip) {
        NvsVideoClip videoClip = EditorManager.getInstance().getVideoClip(clip);
        if (videoClip != null) {
            videoClip.changeTrimInPoint(in, true);
        }
    }

    public void updateOutPoint(long out, ClipInfo clip) {
        NvsVideoClip videoClip = EditorManager.getInstance().getVideoClip(clip);
        if (videoClip != null) {
            videoClip.changeTrimOutPoint(out, true);
        }
    }

    /** Seeks within the selected clip, or on the whole timeline when none is selected. */
    public void seekTo(long timestamp, ClipInfo clip) {
        long position = clip == null ? timestamp : clip.getTimelinePosition() + timestamp;
        EditorManager.getInstance().seekTo(position);
        view.onTimeChanged(position, model);
    }

    public void updateCaptions(List captions) {
        this.captions = captions;
    }

    public void updateCaption(CaptionInfo info, String content, String templateType) {
        info.text = content;
        EditorManager.getInstance().setCaptionInfos(captions);
        EditorManager.getInstance().refresh();
    }

    public void selectCaption(CaptionInfo info) {
        int position = captions.indexOf(info);
        if (position >= 0) {
            view.notifyItem(position);
        }
    }

    public CaptionInfo buildCaption(NvsAssetPackageManager.NvsTemplateCaptionDesc captionDesc) {
        CaptionInfo info = new CaptionInfo();
        info.text = captionDesc.text;
        return info;
    }

    /** Takes the media the picker returned for the clip at its index. */
    public void addClip(FeedItem item) {
        if (item == null || item.getIndex() < 0 || item.getIndex() >= model.size()) {
            return;
        }
        ((ClipInfo) model.get(item.getIndex())).setFilePath(item.getMediaPath());
        EditorManager.getInstance().refresh();
    }
}
