package adapter;

import android.view.View;
import android.widget.TextView;

import com.jet.wakau.R;

import model.CaptionInfo;
import recycler.BaseAdapter;

/**
 * The template editor's caption strip: each caption's text; the caption tapped last is kept so a
 * second tap can be told from a first.
 */
public class CaptionAdapter extends BaseAdapter {
    private int lastSelectedPosition = -2;

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    public void updateText(String text, int position) {
        ((CaptionInfo) getItem(position)).text = text;
        notifyItemChanged(position);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cut_caption;
    }

    @Override
    protected void bind(View itemView, Object item, int position) {
        ((TextView) itemView.findViewById(R.id.cut_caption_text)).setText(((CaptionInfo) item).text);
    }
}
