package adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jet.wakau.R;
import com.veltatix.engine.bean.ClipInfo;

import recycler.BaseAdapter;

/**
 * The template editor's clip strip: a thumbnail of each clip's media; the selected clip is marked
 * and the clip last opened is remembered.
 */
public class TemplateAdapter extends BaseAdapter {
    private String templateType;
    private int recordedPosition = -2;

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setRecordedPosition(int recordedPosition) {
        this.recordedPosition = recordedPosition;
    }

    /** Redraws the clip that was last opened and the one now selected. */
    public void refreshSelection() {
        if (recordedPosition >= 0 && recordedPosition < getItemCount()) {
            notifyItemChanged(recordedPosition);
        }
        if (getSelectedPosition() >= 0 && getSelectedPosition() < getItemCount()) {
            notifyItemChanged(getSelectedPosition());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cut_clip;
    }

    @Override
    protected void bind(View itemView, Object item, int position) {
        ImageView thumbnail = itemView.findViewById(R.id.cut_clip_thumbnail);
        Glide.with(thumbnail).load(((ClipInfo) item).getFilePath()).centerCrop().into(thumbnail);
    }
}
