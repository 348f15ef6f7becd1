/*
 * create inflates pop_clip and keeps the anchor view, and show later places the popup against that
 * anchor. The caller attaches a listener for the two buttons. Neither button dismisses the popup,
 * so closing it after a choice is left to the listener. Taps made before a listener is set do
 * nothing.
 */
package in.weldalix.vi_tok.jetcamera.talnenor.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jet.wakau.R;

/**
 * The choices for a tapped clip of the strip, shown above it: replace its media or trim it.
 */
public class ClipPopup extends PopupWindow {
    private final View anchor;
    private EventListener eventListener;

    public interface EventListener {
        void onReplaceClick();

        void onTrimClick();
    }

    private ClipPopup(View anchor, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        contentView.findViewById(R.id.clip_popup_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onReplaceClick();
                }
            }
        });
        contentView.findViewById(R.id.clip_popup_trim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onTrimClick();
                }
            }
        });
    }

    public static ClipPopup create(View anchor, Context context) {
        return new ClipPopup(anchor, LayoutInflater.from(context).inflate(R.layout.pop_clip, null));
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void show() {
        // The content is measured first because its height is not known until it is shown;
        // UNSPECIFIED lets it take its natural size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown would put the popup below the anchor, so shifting it up by the anchor's
        // height plus its own puts its bottom at the anchor's top. An anchor 120 px tall and a
        // popup 80 px tall give a y offset of -200.
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
    }
}
