/*
 * Shows a template's clips in one horizontal list and lets the user select, reorder, replace or
 * trim them, then reuses the same list for captions. newInstance2 puts the settings in the
 * arguments, and initListeners reads them back and passes them to presenter.init. onClipListLoaded
 * and onCaptionListUpdated each build a new adapter and set it on the single RecyclerView, so
 * whichever runs last decides what the list shows. Taps seek the shared EditorManager and report
 * to the host through CutEditorListener. clipList, captionList and selectedClip are shared by all
 * the handlers and must be set before a handler reads them.
 */
package app.talnenor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AbstractBaseItem;

import com.jet.wakau.R;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsVideoClip;

import activitystack.ActivityStack;
import app.model2.FeedItem;
import app.ui.PresenterFragment;
import adapter.CaptionAdapter;
import adapter.TemplateAdapter;
import recycler.BaseAdapter;
import contract.EditorViewCallback;
import decoration.SpaceItemDecoration;
import util.AppLog;
import util.ListUtils;
import model.CaptionInfo;
import com.veltatix.engine.bean.ClipInfo;
import editor.EditorManager;

import in.weldalix.vi_tok.jetcamera.talnenor.TalneNorEditorActivity;
import in.weldalix.vi_tok.jetcamera.talnenor.TailorActivity;
import in.weldalix.vi_tok.jetcamera.talnenor.fragment.presenter.CutEditorVpPresenter;
import in.weldalix.vi_tok.jetcamera.talnenor.pop.CaptionPopup;
import in.weldalix.vi_tok.jetcamera.talnenor.pop.ClipPopup;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutEditorFragment extends PresenterFragment<CutEditorVpPresenter> implements EditorViewCallback {
    /**
     * Set only by the one-argument constructor, which newInstance2 uses; the no-argument
     * constructor leaves it null.
     */
    private CutEditorListener listener;
    private RecyclerView clipRecycler;
    private TemplateAdapter templateAdapter;
    /**
     * The clip the user last tapped, replaced again by updateClips; read by seekTo, updateClips
     * and both clip popup actions, and null until one of those sets it.
     */
    private ClipInfo selectedClip;
    private CaptionAdapter captionAdapter;
    /**
     * Holds ClipInfo entries; replaced by onClipListLoaded and updateClips, and swapped in place
     * by onMove so its order matches the rows on screen.
     */
    private List clipList = new ArrayList<>();
    private List captionList = new ArrayList<>();
    /**
     * Read from the "type" argument; loadData compares it with "caption" and onActivityResult with
     * "VIDEO".
     */
    private String clipType;
    private String templateType;
    private String templateId;
    private CaptionPopup captionPopup;
    /**
     * Recreated on every tap of a replaceable clip; onActivityResult dismisses whichever popup was
     * shown last.
     */
    private ClipPopup replacePopup;

    public interface CutEditorListener {
        void onSelectionReset();

        /**
         * list is the adapter's items after the swap, and the two ids are those of the clips that
         * traded places.
         */
        void onClipsReordered(List list, String fromId, String toId);

        void onDurationChanged(long timestamp);
    }

    public CutEditorFragment() {
    }

    public CutEditorFragment(CutEditorListener listener) {
        this.listener = listener;
    }

    private void initClipRecycler() {
        // Horizontal, not reversed; the list only gets its adapter later, in onClipListLoaded or
        // onCaptionListUpdated.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        clipRecycler.setLayoutManager(layoutManager);
        clipRecycler.addItemDecoration(new SpaceItemDecoration(18,18));
    }

    /**
     * Stores the settings under the same keys that initListeners reads. sourceList is cast to
     * ArrayList, so any other List type throws ClassCastException here.
     */
    public static CutEditorFragment newInstance2(String clipType, String templateID, String templateType,
                                                 List sourceList, final CutEditorListener listener) {
        CutEditorFragment fragment = new CutEditorFragment(listener);
        Bundle bundle = new Bundle();
        bundle.putString("type", clipType);
        bundle.putString("templateID", templateID);
        bundle.putString("templateType", templateType);
        bundle.putParcelableArrayList("template.clip.list", (ArrayList) sourceList);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * One popup is created and reused, but its listener is replaced on every call, so a confirm
     * always acts on the caption and row passed most recently.
     */
    private void showCaptionPopup(final CaptionInfo info, final int position, int selectedTextIndex) {
        if (captionPopup == null) {
            captionPopup = CaptionPopup.create(getActivity());
        }
        captionPopup.setEventListener(new CaptionPopup.EventListener() {
            @Override
            public void onConfirm(String content) {
                // 更改文本提词的内容
                presenter.updateCaption(info, content, templateType);
                captionAdapter.updateText(content, position);
                presenter.selectCaption(info);
            }
        });
        captionPopup.setCaptionText(info.text);
        captionPopup.show();
    }

    /**
     * Passes selectedClip as it stands, so before any clip is tapped it hands the presenter null.
     */
    public void seekTo(long timestamp) {
        presenter.seekTo(timestamp, selectedClip);
    }

    @Override
    public void onTimeChanged(long timestamp, List segments) {
        if (listener != null) {
            listener.onDurationChanged(timestamp);
        }
    }

    @Override
    public void notifyItem(int position) {
        if (captionAdapter != null) {
            captionAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The in and out points are applied to the selected clip before anything else, so they take
     * effect even when the early return below skips the rebuild.
     */
    public void updateClips(List sources, long in, long out) {
        presenter.updateInPoint(in, selectedClip);
        presenter.updateOutPoint(out, selectedClip);
        if (ListUtils.isEmpty(clipList)) {
            return;
        }
        // Rebuilding creates new entries, so selectedClip is looked up again at the adapter's
        // selected position to point at the rebuilt object instead of the old one.
        clipList = presenter.rebuildClips(sources);
        if (templateAdapter != null) {
            templateAdapter.setData(clipList);
            selectedClip = ((ClipInfo) clipList.get(templateAdapter.getSelectedPosition()));
        }
    }


    /**
     * The selected and last positions get different values (-1 and -2), so the first caption tap
     * after a reset never matches the last position and selects the row rather than opening the
     * text popup.
     */
    public void resetAdapters() {
        if (captionAdapter != null) {
            captionAdapter.setSelectedPosition(-1);
            captionAdapter.setLastSelectedPosition(-2);
        }
        if (templateAdapter != null) {
            templateAdapter.setSelectedPosition(-1);
            templateAdapter.setRecordedPosition(-2);
        }
    }

    @Override
    public void onClipListLoaded(List clips) {
        clipList = clips;
        // 绑定适配器
        templateAdapter = new TemplateAdapter();
        templateAdapter.setTemplateType(templateType);
        // 设置列表项点击监听
        templateAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View itemView, int position) {
                // Resets the host, highlights the row and stores selectedClip before the engine
                // lookup, so the row is highlighted even when that lookup fails and the handler
                // returns early.
                if (listener != null) {
                    listener.onSelectionReset();
                }
                templateAdapter.setSelectedPosition(position);
                selectedClip = ((ClipInfo) clipList.get(position));
                templateAdapter.refreshSelection();
                NvsVideoClip videoClip = EditorManager.getInstance().getVideoClip(selectedClip);
                if (videoClip == null) {
                    AppLog.e("videoClip==null");
                    return;
                }
                // A clip that can't be replaced is recorded and seeked to but gets no scroll and
                // no popup.
                if (!selectedClip.canReplace) {
                    templateAdapter.setRecordedPosition(position);
                    EditorManager.getInstance().seekToClip(selectedClip.getTimelinePosition());
                    if (listener != null) {
                        listener.onDurationChanged(selectedClip.getTimelinePosition());
                    }
                    return;
                }
                EditorManager.getInstance().seekToClip(selectedClip.getTimelinePosition());
                if (listener != null) {
                    listener.onDurationChanged(selectedClip.getTimelinePosition());
                }
                clipRecycler.smoothScrollToPosition(position);
                showClipPopup(itemView, videoClip);
                templateAdapter.setRecordedPosition(position);
            }
        });

        // 拖动回调, 未绑定到列表
        ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return ItemTouchHelper.Callback.makeMovementFlags(2, 48);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
                try {
                    ClipInfo from = ((ClipInfo) clipList.get(fromHolder.getAdapterPosition()));
                    ClipInfo to = ((ClipInfo) clipList.get(toHolder.getAdapterPosition()));
                    Collections.swap(clipList, fromHolder.getAdapterPosition(), toHolder.getAdapterPosition());
                    templateAdapter.notifyItemMoved(fromHolder.getAdapterPosition(), toHolder.getAdapterPosition());
                    if (templateAdapter != null) {
                        listener.onClipsReordered(templateAdapter.getItems(), from.getId(), to.getId());
                    }
                    EditorManager.getInstance().seekTo(0);
                } catch (Exception e) {
                    AppLog.e(e.toString());
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                AppLog.e("onSwiped");
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };

        // The adapter is attached before its data is set, so the new rows appear through setData.
        clipRecycler.setAdapter(templateAdapter);
        templateAdapter.setData(clipList);
    }

    /**
     * The list is always passed to the presenter, even when the caption adapter does not exist yet
     * and so cannot show it.
     */
    public void setCaptionList(List captionList) {
        this.captionList = captionList;
        if (captionAdapter != null) {
            captionAdapter.setData(captionList);
        }
        presenter.updateCaptions(captionList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cut_editor;
    }

    @Override
    protected void initListeners() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            clipType = arguments.getString("type");
            templateId = arguments.getString("templateID");
            templateType = arguments.getString("templateType");
            templateClips = arguments.getParcelableArrayList("template.clip.list");
        }

        initClipRecycler();
        presenter.init(clipType, templateId, templateType, templateClips);
        // Rewinds the shared engine to the start after the presenter has its settings.
        EditorManager.getInstance().seekTo(0);
    }

    /**
     * Needs onClipListLoaded to have run first, since templateAdapter is null until then.
     */
    public void refreshCurrent() {
        templateAdapter.notifyItemChanged(templateAdapter.getSelectedPosition());
    }


    @Override
    protected void initViews(View view) {
        clipRecycler = view.findViewById(R.id.fragment_recycler_view);
    }

    /**
     * Clip list from the "template.clip.list" argument; null when the fragment has no arguments.
     */
    private List templateClips = null;

    @Override
    protected void loadData() {
        // 获取设置字幕
         if (captionAdapter != null && captionAdapter.getSelectedPosition() > 0 && "caption".equals(clipType)) {
             if (getActivity() instanceof TalneNorEditorActivity && templateAdapter != null && captionAdapter != null) {
                 NvsAssetPackageManager.NvsTemplateCaptionDesc captionDesc = (NvsAssetPackageManager.NvsTemplateCaptionDesc)
                         captionAdapter.getItem(templateAdapter.getSelectedPosition());
                 ((TalneNorEditorActivity) getActivity()).setCaptionEditor(presenter.buildCaption(captionDesc));
             }
         }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code onReplaceClick uses when it opens the picker; other codes are
        // ignored here.
        if (requestCode == 1) {
            if (("VIDEO").equals(clipType)) {
                // The popup is dismissed even when data is null; only a non-null result refreshes
                // the selected row and adds the returned clip through the presenter.
                replacePopup.dismiss();
                if (data != null) {
                    FeedItem item = data.getParcelableExtra("template.clip");
                    templateAdapter.notifyItemChanged(templateAdapter.getSelectedPosition());
                    presenter.addClip(item);
                }
            }
        }
    }

    private void showClipPopup(View view, final NvsVideoClip videoClip) {
        // Stops when the fragment has no context; otherwise a new popup is built each time,
        // anchored to the tapped row's view.
        if (getContext() == null) {
            return;
        }

        replacePopup = ClipPopup.create(view, getContext());
        replacePopup.setEventListener(new ClipPopup.EventListener() {
            @Override
            public void onReplaceClick() {
                // Nothing happens unless the host is TalneNorEditorActivity and it finds a
                // FeedItem with the selected clip's start, end, track and inpoint; the copy sent
                // to the picker has its name and description set to empty.
                if (getActivity() instanceof TalneNorEditorActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected.type", 1);
                    bundle.putInt("template.replace.index", selectedClip.clipIndex);
                    bundle.putString("template.type", templateType);
                    bundle.putBoolean("template.is.replace", true);
                    FeedItem clip = ((TalneNorEditorActivity) getActivity())
                            .findClip(selectedClip.getStartTime(), selectedClip.getEndTime(), selectedClip.trackIndex, selectedClip.inpoint);
                    if (null != clip) {
                        FeedItem clipCopy = clip.copy();
                        clipCopy.setName("");
                        clipCopy.setDescription("");
                        bundle.putParcelable("template.clip", clipCopy);
                        ActivityStack.getInstance().launch(getActivity(), VideoImagePickerActivity.class
                                , bundle, 1);
                    }
                }
            }
            @Override
            public void onTrimClick() {
                // Trimming is offered only for replaceable clips, the same test the row tap uses
                // before it shows this popup.
                if (!selectedClip.canReplace) {
                    return;
                }
                // 截取trim数据
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", videoClip.getFilePath());
                long trimIn = videoClip.getTrimIn();
                int videoType = 0;
                // Any video type other than AV is sent as 1, with a start trim of 0.
                if (videoClip.getVideoType() != NvsVideoClip.VIDEO_CLIP_TYPE_AV) {
                    videoType = 1;
                    trimIn = 0;
                }
                bundle.putInt("videoType", videoType); // 支持0：video 1：picture
                bundle.putLong("startTrim", trimIn);
                // For "stander" and "AE" the trim screen gets the slot length as its limit, for
                // example outpoint 5,000,000 minus inpoint 2,000,000 gives 3,000,000; "free" sends
                // the end trim and clip index instead, and any other type launches nothing.
                if (templateType.equals("stander") || templateType.equals("AE")) {
                    long clipLimit = selectedClip.outpoint - selectedClip.inpoint;
                    bundle.putLong("videoLimit", clipLimit);
                    ActivityStack.getInstance().launch(getActivity(), TailorActivity.class, bundle, 10);
                } else if (templateType.equals("free")) {
                    long endTrim = videoClip.getTrimOut();
                    bundle.putLong("endTrim", endTrim);
                    bundle.putInt("clipIndex",selectedClip.clipIndex);
                    ActivityStack.getInstance().launch(getActivity(), AbstractBaseItem.class,
                            bundle, 10);
                }
            }
        });
        replacePopup.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCaptionListUpdated(List captions) {
        captionList = captions;
        List<CaptionInfo> betweenList = captionList;
        EditorManager.getInstance().setCaptionInfos(betweenList);
        Map<String, List<CaptionInfo>> betweenMap = new HashMap<String, List<CaptionInfo>>();
        for (CaptionInfo info : betweenList) {
            String id = info.getGroup();
            // Captions with no group id are left out of grouping and keep their current group
            // index.
            if (TextUtils.isEmpty(id)) continue;
            List<CaptionInfo> infoList = betweenMap.get(id);
            if (infoList == null) {
                infoList = new ArrayList<CaptionInfo>();
                betweenMap.put(id, infoList);
            }
            infoList.add(info);
        }
        int index = -1;
        // HashMap order decides which group gets which index; for groups A with 2 captions, B with
        // 1 and C with 3, A and C get 0 and 1 in map order, and B is unchanged.
        for (List<CaptionInfo> infoList : betweenMap.values()) {
            if (infoList.size() > 1) {
                index++;
                for (CaptionInfo groupedInfo : infoList) {
                    groupedInfo.setGroupIndex(index);
                }
            }
        }

        // Replaces the clip adapter on the shared RecyclerView, so from here on the list shows
        // captions.
        captionAdapter = new CaptionAdapter();
        captionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View itemView, int position) {
                captionAdapter.setSelectedPosition(position);
                CaptionInfo info = ((CaptionInfo) captionList.get(position));
                // A second tap on the same row opens the text popup; a tap on a different row only
                // selects that caption.
                if (captionAdapter.getSelectedPosition() == captionAdapter.getLastSelectedPosition()) {
                    showCaptionPopup(info, position, 0);
                } else {
                    // 设置新的captionInfo
                    presenter.selectCaption(info);
                }
                captionAdapter.setLastSelectedPosition(position);
            }
        });
        clipRecycler.setAdapter(captionAdapter);
        captionAdapter.setData(captionList);
        presenter.updateCaptions(captionList);
    }
}
