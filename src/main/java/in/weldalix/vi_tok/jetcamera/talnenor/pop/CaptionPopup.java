/*
 * A focusable, full-width popup that create inflates from pop_caption. The caller sets a listener
 * and the starting text, then calls show, which pins it to the bottom of the activity's decor
 * view. The confirm button reads the edit field only when it is clicked, so the listener gets
 * whatever the user typed last.
 */
package in.weldalix.vi_tok.jetcamera.talnenor.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jet.wakau.R;

/**
 * Edits a caption's text at the bottom of the screen; confirm hands the text to the listener and
 * closes the popup.
 */
public class CaptionPopup extends PopupWindow {
    private final Activity activity;
    private final EditText captionEdit;
    private EventListener eventListener;

    public interface EventListener {
        void onConfirm(String content);
    }

    private CaptionPopup(Activity activity, View contentView) {
        // The final true makes the window focusable, which the EditText needs before it can take
        // keyboard input.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        captionEdit = contentView.findViewById(R.id.caption_popup_edit);
        contentView.findViewById(R.id.caption_popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onConfirm(captionEdit.getText().toString());
                }
                // Dismiss sits outside the null check, so confirming closes the popup even when no
                // listener was set.
                dismiss();
            }
        });
    }

    public static CaptionPopup create(Activity activity) {
        return new CaptionPopup(activity, LayoutInflater.from(activity).inflate(R.layout.pop_caption, null));
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCaptionText(String text) {
        captionEdit.setText(text);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
