/*
 * Shows the editing engine's live preview window, sizes its container to the timeline's aspect
 * ratio, and plays or pauses the shared EditorManager on taps. initViews finds the views, shows
 * the back and confirm buttons according to the "showButton" argument, sizes the container and
 * attaches the live window; initListeners reads the same argument into buttonVisible and tells the
 * EditorCallback the preview is ready. Tapping the live window or the play button switches between
 * play and pause and tells the host, which is cast to TalneNorEditorActivity. The callback should
 * be set before the views are built so that attachLiveWindow receives it.
 */
package app.talnenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.BaseFragment;

import com.jet.wakau.R;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsVideoResolution;

import in.weldalix.vi_tok.jetcamera.talnenor.TalneNorEditorActivity;

import java.util.List;

import screen.ScreenUtils;
import editor.EditorManager;
import callback.EditorCallback;

public class PreviewFragment extends BaseFragment {

    /**
     * This is static, so it is shared by every instance, and holds the value from the last
     * newInstance call. The per-instance value travels in the arguments as "showButton" and
     * decides whether the back and confirm buttons show.
     */
    private static boolean showButton = false;

    /**
     * Looked up at the end of initViews; null until then, so both visibility setters check it.
     */
    private ImageView fragmentButton;

    private RelativeLayout parentLayout;
    private NvsLiveWindow liveWindow;
    private ImageView backButton;
    private ImageView sureButton;
    private EditorCallback editorCallback;

    /**
     * Per-instance copy of the "showButton" argument; updateButtonVisibility does nothing unless
     * it is true.
     */
    private boolean buttonVisible = false;

    /**
     * Maps width divided by height to a type code by near-exact match, for example 1920x1080 gives
     * 1.7777778, equal to 16f/9f, so 1; 1080x1080 gives 2, and 720x480 (1.5) matches nothing and
     * gives 0.
     */
    private int computeRatioType(int imageWidth, int imageHeight) {
        float ratio = imageWidth * 1.0f / imageHeight; // 使用1.0f避免整数除法

        if (isApproximately(ratio, 16f / 9f)) {
            return 1;
        } else if (isApproximately(ratio, 4f / 3f)) {
            return 8;
        } else if (isApproximately(ratio, 1f)) {
            return 2;
        } else if (isApproximately(ratio, 3f / 4f)) {
            return 16;
        } else if (isApproximately(ratio, 9f / 16f)) {
            return 4;
        } else {
            return 0; // 未知比例类型
        }
    }

    // 浮点精度比较辅助方法
    private boolean isApproximately(float a, float b) {
        double epsilon = 0.000001; // 定义一个很小的误差范围
        return Math.abs(a - b) <= epsilon;
    }

    /**
     * Writes the static flag as well as the argument, so the static flag holds only the last
     * call's value.
     */
    public static PreviewFragment newInstance(boolean isShowButton) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        showButton = isShowButton;
        bundle.putBoolean("showButton", isShowButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void finishWithCancel() {
        final Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * When the container has not been laid out yet (width and height both 0), sizing is posted to
     * run after layout so a real height is used; otherwise it is applied at once.
     */
    public void updatePreviewSize() {
        NvsVideoResolution videoResolution = EditorManager.getInstance().getEditor().getVideoRes();
        final int ratioType = computeRatioType(videoResolution.imageWidth, videoResolution.imageHeight);

        final float ratio = videoResolution.imageWidth * 1.0F / videoResolution.imageHeight;
        if (parentLayout.getWidth() == 0 && parentLayout.getHeight() == 0) {
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    applyLayoutSize(ratioType, parentLayout.getHeight(), ratio);
                }
            });
        } else {
            applyLayoutSize(ratioType, parentLayout.getHeight(), ratio);
        }
    }

    /**
     * With a 1080 screen width and a height of 1600: 1:1 gives 1080x1080, or 900x900 when the
     * height is 900; 9:16 gives 900x1600; code 1 falls to default and gives 1080x607; code 0 with
     * ratio 1.5 gives 1080x720, and with 0.5 gives 800x1600.
     */
    public void applyLayoutSize(int aspectRatio, int height, float ratio) {
        ViewGroup.LayoutParams layoutParamsRel = parentLayout.getLayoutParams();
        int deviceWidth = ScreenUtils.getScreenWidth();
        switch (aspectRatio) {
            case 2: // 1:1
                layoutParamsRel.width = deviceWidth;
                layoutParamsRel.height = deviceWidth;
                if (height < deviceWidth) {
                    layoutParamsRel.width = height;
                    layoutParamsRel.height = height;
                }
                break;
            case 8: // 4:3
                layoutParamsRel.width = deviceWidth;
                layoutParamsRel.height = (int) (deviceWidth * 3.0 / 4);
                break;
            default: // 16:9 及其它取值
                layoutParamsRel.width = deviceWidth;
                layoutParamsRel.height = (int) (deviceWidth * 9.0 / 16);
                break;
            case 16: // 3:4
                layoutParamsRel.width = (int) (height * 3.0 / 4);
                layoutParamsRel.height = height;
                break;
            case 4: // 9:16
                layoutParamsRel.width = (int) (height * 9.0 / 16);
                layoutParamsRel.height = height;
                break;
            case 0: // 按实际宽高比
                if (ratio - 1.0f > 0.0f) {
                    layoutParamsRel.width = deviceWidth;
                    layoutParamsRel.height = (int) (deviceWidth / ratio);
                } else {
                    layoutParamsRel.width = (int) (height * ratio);
                    layoutParamsRel.height = height;
                }
                break;
        }
        parentLayout.setLayoutParams(layoutParamsRel);
    }

    /**
     * Unlike updateButtonVisibility, this ignores buttonVisible and only checks that the button
     * exists.
     */
    public void setButtonVisible(boolean visible) {
        if (fragmentButton != null) {
            fragmentButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEditorCallback(EditorCallback editorCallback) {
        this.editorCallback = editorCallback;
    }

    public void setClipList(List clipList) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cut_same_fragment_video;
    }

    /**
     * Shows the play button only when the argument asked for it, then tells the callback the
     * preview is set up.
     */
    @Override
    protected void initListeners() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            buttonVisible = arguments.getBoolean("showButton");
        }
        updateButtonVisibility(true);
        if (editorCallback != null) {
            editorCallback.onPreviewInit();
        }
    }

    @Override
    protected void initViews(View view) {
        parentLayout = view.findViewById(R.id.fragment_base_parent);
        liveWindow =  view.findViewById(R.id.fragment_base_live_window);
        backButton = view.findViewById(R.id.ivBack);
        sureButton = view.findViewById(R.id.activity_tailor_sure);
        Bundle args = getArguments();
        // Reads the same key as initListeners; missing arguments hide both buttons.
        boolean showBackAndSure = args != null && args.getBoolean("showButton");
        backButton.setVisibility(showBackAndSure ? View.VISIBLE : View.GONE);
        sureButton.setVisibility(showBackAndSure ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorCallback.onConfirm();
            }
        });
        // Ignored while the callback reports processing; otherwise it switches play state, hiding
        // the play button during playback and showing it when paused.
        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editorCallback != null && editorCallback.isProcessing()) return;
                if (!EditorManager.getInstance().isPlaying()) {
                    ((TalneNorEditorActivity) getActivity()).setPlaying(true);
                    setButtonVisible(false);
                    EditorManager.getInstance().play();
                } else {
                    ((TalneNorEditorActivity) getActivity()).setPlaying(false);
                    setButtonVisible(true);
                    EditorManager.getInstance().pause();
                }
            }
        });

        // The container is sized before the live window is attached and the engine refreshed.
        updatePreviewSize();
        EditorManager.getInstance().attachLiveWindow(liveWindow, editorCallback);
        EditorManager.getInstance().refresh();

        fragmentButton = view.findViewById(R.id.fragment_base_button);
        fragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button checks isBusy, while the live window checks isProcessing, so each
                // can be blocked on its own.
                if (editorCallback != null && editorCallback.isBusy()) return;
                if (!EditorManager.getInstance().isPlaying()) {
                    ((TalneNorEditorActivity) getActivity()).setPlaying(true);
                    setButtonVisible(false);
                    EditorManager.getInstance().play();
                } else {
                    ((TalneNorEditorActivity) getActivity()).setPlaying(false);
                    setButtonVisible(true);
                    EditorManager.getInstance().pause();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    public void onPreviewReady() {
    }

    public void updateButtonVisibility(boolean visible) {
        if (buttonVisible && null != fragmentButton) {
            fragmentButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acts as a tap on the live window, so the processing check applies; returns what the engine
     * reports right after, which is unchanged when the tap was ignored.
     */
    public boolean togglePlayback() {
        liveWindow.callOnClick();
        return EditorManager.getInstance().isPlaying();
    }

    /**
     * Attaches the live window again with the current callback and redraws, for example after
     * setEditorCallback has changed it.
     */
    public void refreshLiveWindow() {
        EditorManager.getInstance().attachLiveWindow(liveWindow, editorCallback);
        EditorManager.getInstance().refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops engine playback whenever the fragment pauses.
        EditorManager.getInstance().pause();
    }
}
