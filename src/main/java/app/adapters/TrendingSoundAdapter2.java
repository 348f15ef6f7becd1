/*
 * Turns a list of suggested sounds into rows in which adapter position 0 is a fixed search item
 * and position n shows sounds[n - 1]. Every notify call therefore adds one to the list index.
 * Tapping a sound marks it selected, which shows its trim button and highlighted background, and
 * passes the sound to RecommendedMusicCallback2. The trim button and the search item report to the
 * same listener.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.callback.RecommendedMusicCallback2;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested sounds of a template preview. Position 0 is the search item and the sounds follow
 * from position 1; at most one sound is selected.
 */
public class TrendingSoundAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final RecommendedMusicCallback2 listener;
    /**
     * List index i is adapter position i + 1, with the search item in front.
     */
    private List<RecommendedMusicResponse.DataBean.SoundListBean> sounds = new ArrayList<>();

    public TrendingSoundAdapter2(Context context, RecommendedMusicCallback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the live list, so changing it bypasses every notify call.
     */
    public List<RecommendedMusicResponse.DataBean.SoundListBean> getSounds() {
        return sounds;
    }

    public void setSounds(List<RecommendedMusicResponse.DataBean.SoundListBean> list) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not show. A null list throws at addAll.
        sounds.clear();
        sounds.addAll(list);
        notifyDataSetChanged();
    }

    public void addSounds(List<RecommendedMusicResponse.DataBean.SoundListBean> list) {
        // The first new position is the old size plus one for the search item. With three sounds,
        // positions 1 to 3 are taken and the new ones start at 4.
        int start = sounds.size() + 1;
        sounds.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Puts the sound first in the list, right after the search item. */
    public void addSoundAt(RecommendedMusicResponse.DataBean.SoundListBean sound) {
        sounds.add(0, sound);
        // List index 0 is adapter position 1, just after the search item.
        notifyItemInserted(1);
    }

    public void clearSelection() {
        for (RecommendedMusicResponse.DataBean.SoundListBean sound : sounds) {
            sound.setSelected(false);
        }
        notifyDataSetChanged();
    }

    private void select(int index) {
        for (int i = 0; i < sounds.size(); i++) {
            // Only rows whose flag actually changes are notified. With index 2 selected and a tap
            // on index 0, list indices 0 and 2 change and positions 1 and 3 redraw. An index
            // outside the list, such as -2 from a tap while the row has no adapter position, just
            // clears every selection.
            if (sounds.get(i).isSelected() != (i == index)) {
                sounds.get(i).setSelected(i == index);
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the search item and type 1 a sound row; onCreateViewHolder picks the layout
        // from these values.
        return position == 0 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Never below 1, so the search item shows even with no sounds.
        return sounds.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new SoundViewHolder(inflater.inflate(R.layout.item_trending_sound, parent, false));
        }
        // ViewHolder is abstract, so the search row uses an empty anonymous subclass.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_trending_sound_search, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            // The search item opens the sound picker.
            holder.itemView.setOnClickListener(view -> listener.onMusicEmpty());
            return;
        }
        SoundViewHolder soundHolder = (SoundViewHolder) holder;
        // Subtracting one for the search item gives the list index.
        RecommendedMusicResponse.DataBean.SoundListBean sound = sounds.get(position - 1);
        // An empty thumbnail, or one that parseUriOrFile turns into null, falls back to the
        // placeholder image.
        Uri uri = TextUtils.isEmpty(sound.getThumbnailImage()) ? null : AppUtils.parseUriOrFile(sound.getThumbnailImage());
        if (uri != null) {
            soundHolder.thumbnail.setImageURI(uri);
        } else {
            soundHolder.thumbnail.setImageResource(R.drawable.ic_place_holder);
        }
        if (!TextUtils.isEmpty(sound.getSoundName())) {
            soundHolder.soundName.setText(AppUtils.linkifyHtml(sound.getSoundName(), context));
        } else {
            // Clearing the text keeps a recycled row from showing an earlier sound's name.
            soundHolder.soundName.setText("");
        }
        if (sound.isSelected()) {
            soundHolder.trimAudioLayout.setVisibility(View.VISIBLE);
            soundHolder.imageLayoutTop.setBackgroundResource(R.drawable.round_corner_trending);
        } else {
            soundHolder.trimAudioLayout.setVisibility(View.GONE);
            soundHolder.imageLayoutTop.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        soundHolder.itemView.setOnClickListener(view -> {
            // Reads the position at tap time, not the bound one, so inserts at the front do not
            // move the selection onto the wrong sound.
            select(holder.getAdapterPosition() - 1);
            listener.onMusicSelected(sound);
        });
        // Passes the adapter position, which is one more than the sound's list index.
        soundHolder.trimAudioLayout.setOnClickListener(view -> listener.onMusicAction(sound, holder.getAdapterPosition()));
    }

    static class SoundViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView thumbnail;
        final TextView soundName;
        final ConstraintLayout imageLayoutTop;
        final ConstraintLayout trimAudioLayout;

        SoundViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            soundName = itemView.findViewById(R.id.sound_name);
            imageLayoutTop = itemView.findViewById(R.id.image_layout_top);
            trimAudioLayout = itemView.findViewById(R.id.trim_audio_layout);
        }
    }
}
